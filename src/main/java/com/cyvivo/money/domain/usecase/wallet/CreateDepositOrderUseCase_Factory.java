/*
 * Builds CreateDepositOrderUseCase objects for Dagger: the factory holds a WalletRepository
 * provider, and each get() asks that provider for a repository and passes it through newInstance
 * to the use case constructor.
 */
package com.cyvivo.money.domain.usecase.wallet;

import com.cyvivo.money.domain.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateDepositOrderUseCase_Factory implements Factory<CreateDepositOrderUseCase> {
  private final Provider<WalletRepository> walletRepositoryProvider;

  public CreateDepositOrderUseCase_Factory(Provider<WalletRepository> walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public CreateDepositOrderUseCase get() {
    // The repository is fetched at call time, so every get() builds a new use case with whatever
    // the provider returns then.
    return newInstance(walletRepositoryProvider.get());
  }

  public static CreateDepositOrderUseCase_Factory create(
      Provider<WalletRepository> walletRepositoryProvider) {
    return new CreateDepositOrderUseCase_Factory(walletRepositoryProvider);
  }

  public static CreateDepositOrderUseCase newInstance(WalletRepository walletRepository) {
    return new CreateDepositOrderUseCase(walletRepository);
  }
}
