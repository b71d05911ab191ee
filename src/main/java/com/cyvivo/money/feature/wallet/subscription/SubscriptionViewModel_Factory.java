/*
 * Builds SubscriptionViewModel objects for Dagger from a SubscriptionApi provider and a
 * PreferencesDataStore provider. get() reads both providers and forwards the values to
 * newInstance, which calls the constructor. create() wraps the providers without reading them.
 */
package com.cyvivo.money.feature.wallet.subscription;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.core.network.api.SubscriptionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<SubscriptionApi> apiProvider;

  private final Provider<PreferencesDataStore> prefsProvider;

  public SubscriptionViewModel_Factory(Provider<SubscriptionApi> apiProvider,
      Provider<PreferencesDataStore> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // The API value goes first and the preferences value second, matching the constructor. Every
    // call reads both providers and returns a new view model.
    return newInstance(apiProvider.get(), prefsProvider.get());
  }

  public static SubscriptionViewModel_Factory create(Provider<SubscriptionApi> apiProvider,
      Provider<PreferencesDataStore> prefsProvider) {
    return new SubscriptionViewModel_Factory(apiProvider, prefsProvider);
  }

  /**
   * Argument order must match the SubscriptionViewModel constructor: API, then preferences.
   */
  public static SubscriptionViewModel newInstance(SubscriptionApi api,
      PreferencesDataStore prefs) {
    return new SubscriptionViewModel(api, prefs);
  }
}
