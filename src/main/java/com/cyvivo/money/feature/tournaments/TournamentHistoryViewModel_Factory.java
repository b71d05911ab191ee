/*
 * Builds TournamentHistoryViewModel objects for Dagger from one LeaderboardRepository provider.
 * The provider is kept from construction and queried only in get(), which forwards the repository
 * to newInstance. create wraps the constructor.
 */
package com.cyvivo.money.feature.tournaments;

import com.cyvivo.money.domain.repository.LeaderboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TournamentHistoryViewModel_Factory implements Factory<TournamentHistoryViewModel> {
  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  public TournamentHistoryViewModel_Factory(
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
  }

  @Override
  public TournamentHistoryViewModel get() {
    // The repository is requested anew on each call, and each call constructs a separate view
    // model.
    return newInstance(leaderboardRepositoryProvider.get());
  }

  public static TournamentHistoryViewModel_Factory create(
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    return new TournamentHistoryViewModel_Factory(leaderboardRepositoryProvider);
  }

  /**
   * Callers that already hold a repository can use this directly and skip the provider.
   */
  public static TournamentHistoryViewModel newInstance(
      LeaderboardRepository leaderboardRepository) {
    return new TournamentHistoryViewModel(leaderboardRepository);
  }
}
