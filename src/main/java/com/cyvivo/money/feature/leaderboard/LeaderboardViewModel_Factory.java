/*
 * Builds LeaderboardViewModel objects for Dagger from a single LeaderboardRepository provider. The
 * constructor only stores the provider. get() asks it for a repository and hands that to
 * newInstance, and create is a static shortcut to the constructor.
 */
package com.cyvivo.money.feature.leaderboard;

import com.cyvivo.money.domain.repository.LeaderboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  public LeaderboardViewModel_Factory(Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // The provider is asked on every call, so each get() returns a new view model rather than a
    // cached one.
    return newInstance(leaderboardRepositoryProvider.get());
  }

  public static LeaderboardViewModel_Factory create(
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    return new LeaderboardViewModel_Factory(leaderboardRepositoryProvider);
  }

  public static LeaderboardViewModel newInstance(LeaderboardRepository leaderboardRepository) {
    return new LeaderboardViewModel(leaderboardRepository);
  }
}
