/*
 * Creates RewardsViewModel objects from a single SpinApi provider: get() reads the provider on
 * every call and hands the value to newInstance, which invokes the constructor, so each call
 * yields a fresh view model.
 */
package com.cyvivo.money.feature.account;

import com.cyvivo.money.core.network.api.SpinApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  private final Provider<SpinApi> spinApiProvider;

  public RewardsViewModel_Factory(Provider<SpinApi> spinApiProvider) {
    this.spinApiProvider = spinApiProvider;
  }

  @Override
  public RewardsViewModel get() {
    return newInstance(spinApiProvider.get());
  }

  public static RewardsViewModel_Factory create(Provider<SpinApi> spinApiProvider) {
    return new RewardsViewModel_Factory(spinApiProvider);
  }

  public static RewardsViewModel newInstance(SpinApi spinApi) {
    return new RewardsViewModel(spinApi);
  }
}
