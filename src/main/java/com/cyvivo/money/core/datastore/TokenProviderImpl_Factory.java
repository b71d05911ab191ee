/*
 * Builds TokenProviderImpl instances for Dagger. It takes a PreferencesDataStore from the injected
 * provider and passes it straight to the constructor.
 */
package com.cyvivo.money.core.datastore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenProviderImpl_Factory implements Factory<TokenProviderImpl> {
  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  public TokenProviderImpl_Factory(Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
  }

  @Override
  public TokenProviderImpl get() {
    // Each call asks the provider again and builds a new TokenProviderImpl. Whether instances are
    // shared depends only on how the provider itself is scoped.
    return newInstance(preferencesDataStoreProvider.get());
  }

  public static TokenProviderImpl_Factory create(
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    return new TokenProviderImpl_Factory(preferencesDataStoreProvider);
  }

  public static TokenProviderImpl newInstance(PreferencesDataStore preferencesDataStore) {
    return new TokenProviderImpl(preferencesDataStore);
  }
}
