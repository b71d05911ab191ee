/*
 * Creates SpinWheelViewModel objects for Dagger. The single stored SpinApi provider is read on
 * each get() call, and the result is passed through newInstance to the view model constructor.
 */
package com.cyvivo.money.feature.home;

import com.cyvivo.money.core.network.api.SpinApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpinWheelViewModel_Factory implements Factory<SpinWheelViewModel> {
  private final Provider<SpinApi> spinApiProvider;

  public SpinWheelViewModel_Factory(Provider<SpinApi> spinApiProvider) {
    this.spinApiProvider = spinApiProvider;
  }

  @Override
  public SpinWheelViewModel get() {
    // A SpinApi is requested on every call, so whether instances are shared depends on how the
    // provider is scoped.
    return newInstance(spinApiProvider.get());
  }

  public static SpinWheelViewModel_Factory create(Provider<SpinApi> spinApiProvider) {
    return new SpinWheelViewModel_Factory(spinApiProvider);
  }

  public static SpinWheelViewModel newInstance(SpinApi spinApi) {
    return new SpinWheelViewModel(spinApi);
  }
}
