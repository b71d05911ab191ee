/*
 * Builds WalletViewModel objects for Dagger. get() takes one GetBalanceUseCase and one
 * WalletRepository from the stored providers and passes them to newInstance, which calls the
 * constructor. create() only wraps the two providers, and newInstance builds a view model from
 * values the caller already has.
 */
package com.cyvivo.money.feature.wallet;

import com.cyvivo.money.domain.repository.WalletRepository;
import com.cyvivo.money.domain.usecase.wallet.GetBalanceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<GetBalanceUseCase> getBalanceUseCaseProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  public WalletViewModel_Factory(Provider<GetBalanceUseCase> getBalanceUseCaseProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    this.getBalanceUseCaseProvider = getBalanceUseCaseProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public WalletViewModel get() {
    // Each call asks both providers again and constructs a new view model, so two calls give two
    // distinct objects; whether their arguments are shared depends on how the providers are bound.
    return newInstance(getBalanceUseCaseProvider.get(), walletRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(
      Provider<GetBalanceUseCase> getBalanceUseCaseProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    return new WalletViewModel_Factory(getBalanceUseCaseProvider, walletRepositoryProvider);
  }

  public static WalletViewModel newInstance(GetBalanceUseCase getBalanceUseCase,
      WalletRepository walletRepository) {
    return new WalletViewModel(getBalanceUseCase, walletRepository);
  }
}
