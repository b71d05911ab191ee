/*
 * Creates StatePickerViewModel instances from an AuthApi provider: get() reads the provider on
 * each call and passes the value to newInstance, which invokes the constructor, so every call
 * gives a new view model.
 */
package com.cyvivo.money.feature.auth;

import com.cyvivo.money.core.network.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatePickerViewModel_Factory implements Factory<StatePickerViewModel> {
  private final Provider<AuthApi> authApiProvider;

  public StatePickerViewModel_Factory(Provider<AuthApi> authApiProvider) {
    this.authApiProvider = authApiProvider;
  }

  @Override
  public StatePickerViewModel get() {
    return newInstance(authApiProvider.get());
  }

  public static StatePickerViewModel_Factory create(Provider<AuthApi> authApiProvider) {
    return new StatePickerViewModel_Factory(authApiProvider);
  }

  public static StatePickerViewModel newInstance(AuthApi authApi) {
    return new StatePickerViewModel(authApi);
  }
}
