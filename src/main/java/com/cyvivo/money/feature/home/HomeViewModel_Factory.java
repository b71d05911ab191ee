/*
 * Creates HomeViewModel objects for Dagger from a Context, a GetBalanceUseCase, a
 * CreateAIGameUseCase and an AuthRepository. The constructor stores one provider for each. get()
 * resolves all four providers and passes the values in that order to newInstance, which calls the
 * view model constructor. The static create() builds a factory from the same four providers.
 */
package com.cyvivo.money.feature.home;

import android.content.Context;

import com.cyvivo.money.domain.repository.AuthRepository;
import com.cyvivo.money.domain.usecase.game.CreateAIGameUseCase;
import com.cyvivo.money.domain.usecase.wallet.GetBalanceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The factory holds only a provider here, so no Context object is obtained until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<GetBalanceUseCase> getBalanceUseCaseProvider;

  private final Provider<CreateAIGameUseCase> createAIGameUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetBalanceUseCase> getBalanceUseCaseProvider,
      Provider<CreateAIGameUseCase> createAIGameUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.getBalanceUseCaseProvider = getBalanceUseCaseProvider;
    this.createAIGameUseCaseProvider = createAIGameUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // A new value is taken from every provider on each call. Arguments are evaluated left to right
    // and must stay in the order that newInstance declares.
    return newInstance(contextProvider.get(), getBalanceUseCaseProvider.get(), createAIGameUseCaseProvider.get(), authRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetBalanceUseCase> getBalanceUseCaseProvider,
      Provider<CreateAIGameUseCase> createAIGameUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new HomeViewModel_Factory(contextProvider, getBalanceUseCaseProvider, createAIGameUseCaseProvider, authRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies construct the view model directly,
   * without using providers.
   */
  public static HomeViewModel newInstance(Context context, GetBalanceUseCase getBalanceUseCase,
      CreateAIGameUseCase createAIGameUseCase, AuthRepository authRepository) {
    return new HomeViewModel(context, getBalanceUseCase, createAIGameUseCase, authRepository);
  }
}
