/*
 * Creates DisputeViewModel objects for Dagger from a single SubscriptionApi provider. get() reads
 * the provider and calls newInstance, which runs the constructor; create() only wraps the
 * provider.
 */
package com.cyvivo.money.feature.wallet.dispute;

import com.cyvivo.money.core.network.api.SubscriptionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisputeViewModel_Factory implements Factory<DisputeViewModel> {
  private final Provider<SubscriptionApi> apiProvider;

  public DisputeViewModel_Factory(Provider<SubscriptionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DisputeViewModel get() {
    // Every call reads the provider again and builds a new view model.
    return newInstance(apiProvider.get());
  }

  public static DisputeViewModel_Factory create(Provider<SubscriptionApi> apiProvider) {
    return new DisputeViewModel_Factory(apiProvider);
  }

  public static DisputeViewModel newInstance(SubscriptionApi api) {
    return new DisputeViewModel(api);
  }
}
