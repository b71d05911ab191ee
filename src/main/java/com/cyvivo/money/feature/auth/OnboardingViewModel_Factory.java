/*
 * Creates OnboardingViewModel instances from an AuthRepository provider and a PreferencesDataStore
 * provider. get() reads both providers each time and passes the values to newInstance, which calls
 * the constructor; create() only stores the providers.
 */
package com.cyvivo.money.feature.auth;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  public OnboardingViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The order is repository first, then preferences, matching OnboardingViewModel's constructor;
    // the AccountViewModel factory takes these two types the other way round, so argument lists
    // cannot be copied between them.
    return newInstance(authRepositoryProvider.get(), preferencesDataStoreProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    return new OnboardingViewModel_Factory(authRepositoryProvider, preferencesDataStoreProvider);
  }

  public static OnboardingViewModel newInstance(AuthRepository authRepository,
      PreferencesDataStore preferencesDataStore) {
    return new OnboardingViewModel(authRepository, preferencesDataStore);
  }
}
