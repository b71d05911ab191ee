/*
 * Supplies TournamentDetailViewModel objects to Dagger from a SavedStateHandle provider and a
 * LeaderboardRepository provider. Both are resolved only when get() runs and are then passed to
 * newInstance.
 */
package com.cyvivo.money.feature.tournaments;

import androidx.lifecycle.SavedStateHandle;

import com.cyvivo.money.domain.repository.LeaderboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TournamentDetailViewModel_Factory implements Factory<TournamentDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  public TournamentDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
  }

  @Override
  public TournamentDetailViewModel get() {
    // The handle is resolved first and the repository second, matching the constructor's parameter
    // order. Each call yields a new view model built from freshly requested dependencies.
    return newInstance(savedStateHandleProvider.get(), leaderboardRepositoryProvider.get());
  }

  public static TournamentDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    return new TournamentDetailViewModel_Factory(savedStateHandleProvider, leaderboardRepositoryProvider);
  }

  /**
   * Static entry point that takes already resolved dependencies directly, for callers that hold no
   * providers.
   */
  public static TournamentDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      LeaderboardRepository leaderboardRepository) {
    return new TournamentDetailViewModel(savedStateHandle, leaderboardRepository);
  }
}
