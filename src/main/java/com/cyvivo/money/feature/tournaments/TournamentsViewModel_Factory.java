/*
 * Builds TournamentsViewModel objects for Dagger from a single LeaderboardRepository provider. The
 * constructor stores the provider, get() resolves it and passes the repository to newInstance, and
 * create is a static route to the constructor.
 */
package com.cyvivo.money.feature.tournaments;

import com.cyvivo.money.domain.repository.LeaderboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TournamentsViewModel_Factory implements Factory<TournamentsViewModel> {
  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  public TournamentsViewModel_Factory(
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
  }

  @Override
  public TournamentsViewModel get() {
    // Each call resolves the provider again and builds a distinct view model, so nothing is cached
    // here.
    return newInstance(leaderboardRepositoryProvider.get());
  }

  public static TournamentsViewModel_Factory create(
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    return new TournamentsViewModel_Factory(leaderboardRepositoryProvider);
  }

  public static TournamentsViewModel newInstance(LeaderboardRepository leaderboardRepository) {
    return new TournamentsViewModel(leaderboardRepository);
  }
}
