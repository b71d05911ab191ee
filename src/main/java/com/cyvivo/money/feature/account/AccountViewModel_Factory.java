/*
 * Builds AccountViewModel instances for dependency injection: the constructor stores three
 * providers, get() reads one value from each and passes them to newInstance, which calls the
 * view-model constructor directly. create() is the static way to wire the providers in, and
 * newInstance also serves callers that already hold the three dependencies. The providers are the
 * only state kept, so each get() returns a new view model.
 */
package com.cyvivo.money.feature.account;

import com.cyvivo.money.core.common.LocaleManager;
import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  public AccountViewModel_Factory(Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocaleManager> localeManagerProvider) {
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public AccountViewModel get() {
    // Each call asks every provider again, in constructor-parameter order, so any sharing or
    // scoping of the dependencies comes from the providers and not from this factory.
    return newInstance(preferencesDataStoreProvider.get(), authRepositoryProvider.get(), localeManagerProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocaleManager> localeManagerProvider) {
    return new AccountViewModel_Factory(preferencesDataStoreProvider, authRepositoryProvider, localeManagerProvider);
  }

  public static AccountViewModel newInstance(PreferencesDataStore preferencesDataStore,
      AuthRepository authRepository, LocaleManager localeManager) {
    return new AccountViewModel(preferencesDataStore, authRepository, localeManager);
  }
}
