/*
 * Supplies VerifyDepositUseCase objects through Dagger along the same path: create() wraps a
 * WalletRepository provider, and get() resolves it and hands the repository to newInstance.
 */
package com.cyvivo.money.domain.usecase.wallet;

import com.cyvivo.money.domain.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyDepositUseCase_Factory implements Factory<VerifyDepositUseCase> {
  private final Provider<WalletRepository> walletRepositoryProvider;

  public VerifyDepositUseCase_Factory(Provider<WalletRepository> walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public VerifyDepositUseCase get() {
    return newInstance(walletRepositoryProvider.get());
  }

  public static VerifyDepositUseCase_Factory create(
      Provider<WalletRepository> walletRepositoryProvider) {
    return new VerifyDepositUseCase_Factory(walletRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case directly, skipping the
   * provider.
   */
  public static VerifyDepositUseCase newInstance(WalletRepository walletRepository) {
    return new VerifyDepositUseCase(walletRepository);
  }
}
