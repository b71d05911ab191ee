/*
 * Creates LegalPageViewModel objects for Dagger from one SubscriptionApi provider. get() reads the
 * provider and passes the result to newInstance, which calls the constructor; create() just stores
 * the provider in a new factory.
 */
package com.cyvivo.money.feature.wallet.legal;

import com.cyvivo.money.core.network.api.SubscriptionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegalPageViewModel_Factory implements Factory<LegalPageViewModel> {
  private final Provider<SubscriptionApi> apiProvider;

  public LegalPageViewModel_Factory(Provider<SubscriptionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LegalPageViewModel get() {
    // No caching happens here: each call builds a new view model.
    return newInstance(apiProvider.get());
  }

  public static LegalPageViewModel_Factory create(Provider<SubscriptionApi> apiProvider) {
    return new LegalPageViewModel_Factory(apiProvider);
  }

  public static LegalPageViewModel newInstance(SubscriptionApi api) {
    return new LegalPageViewModel(api);
  }
}
