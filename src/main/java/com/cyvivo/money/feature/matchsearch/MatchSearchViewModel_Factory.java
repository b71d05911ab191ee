/*
 * Supplies MatchSearchViewModel objects to Dagger from seven providers: a SavedStateHandle, game
 * and wallet repositories, the quick-match join use case, a preferences data store, a token
 * provider and a Context. The constructor only stores the providers. get() resolves each one and
 * passes the results in a fixed order to newInstance, which calls the view model constructor.
 * create is a static shortcut to the constructor.
 */
package com.cyvivo.money.feature.matchsearch;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.core.network.TokenProvider;
import com.cyvivo.money.domain.repository.GameRepository;
import com.cyvivo.money.domain.repository.WalletRepository;
import com.cyvivo.money.domain.usecase.game.JoinQuickMatchUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds seven providers rather than instances, so nothing is resolved until get() runs.
 */
public final class MatchSearchViewModel_Factory implements Factory<MatchSearchViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private final Provider<JoinQuickMatchUseCase> joinQuickMatchUseCaseProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  /**
   * This field lacks the Provider suffix the other fields use, but it is still a Provider and is
   * resolved only inside get().
   */
  private final Provider<TokenProvider> tokenProvider;

  /**
   * It is resolved on every get() call like the others, so the view model receives whatever
   * Context this provider returns at that moment.
   */
  private final Provider<Context> contextProvider;

  /**
   * All seven provider types differ, so reordering these parameters fails to compile instead of
   * silently passing the wrong dependency.
   */
  public MatchSearchViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<JoinQuickMatchUseCase> joinQuickMatchUseCaseProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
    this.joinQuickMatchUseCaseProvider = joinQuickMatchUseCaseProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    this.tokenProvider = tokenProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MatchSearchViewModel get() {
    // Every call asks all seven providers again and builds a new view model, so no view model is
    // shared between calls.
    return newInstance(savedStateHandleProvider.get(), gameRepositoryProvider.get(), joinQuickMatchUseCaseProvider.get(), walletRepositoryProvider.get(), preferencesDataStoreProvider.get(), tokenProvider.get(), contextProvider.get());
  }

  public static MatchSearchViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<JoinQuickMatchUseCase> joinQuickMatchUseCaseProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider) {
    return new MatchSearchViewModel_Factory(savedStateHandleProvider, gameRepositoryProvider, joinQuickMatchUseCaseProvider, walletRepositoryProvider, preferencesDataStoreProvider, tokenProvider, contextProvider);
  }

  /**
   * Static, so callers that already hold the seven dependencies can build the view model without
   * wrapping them in providers. Arguments are forwarded unchanged and in the same order.
   */
  public static MatchSearchViewModel newInstance(SavedStateHandle savedStateHandle,
      GameRepository gameRepository, JoinQuickMatchUseCase joinQuickMatchUseCase,
      WalletRepository walletRepository, PreferencesDataStore preferencesDataStore,
      TokenProvider tokenProvider, Context context) {
    return new MatchSearchViewModel(savedStateHandle, gameRepository, joinQuickMatchUseCase, walletRepository, preferencesDataStore, tokenProvider, context);
  }
}
