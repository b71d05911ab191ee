/*
 * Builds FriendsViewModel objects for Dagger. The constructor stores a FriendsRepository provider,
 * and each get() call takes a repository from it and passes it through newInstance to the view
 * model constructor.
 */
package com.cyvivo.money.feature.friends;

import com.cyvivo.money.domain.repository.FriendsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsViewModel_Factory implements Factory<FriendsViewModel> {
  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public FriendsViewModel_Factory(Provider<FriendsRepository> friendsRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  @Override
  public FriendsViewModel get() {
    // A repository is requested on each call, so whether view models share one depends on how the
    // provider is scoped.
    return newInstance(friendsRepositoryProvider.get());
  }

  public static FriendsViewModel_Factory create(
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new FriendsViewModel_Factory(friendsRepositoryProvider);
  }

  public static FriendsViewModel newInstance(FriendsRepository friendsRepository) {
    return new FriendsViewModel(friendsRepository);
  }
}
