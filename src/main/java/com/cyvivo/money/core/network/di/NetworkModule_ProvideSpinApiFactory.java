/*
 * Supplies SpinApi for Dagger. It resolves a Retrofit from its provider and passes it to
 * NetworkModule.provideSpinApi, then null-checks the returned interface.
 */
package com.cyvivo.money.core.network.di;

import com.cyvivo.money.core.network.api.SpinApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSpinApiFactory implements Factory<SpinApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSpinApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpinApi get() {
    return provideSpinApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSpinApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSpinApiFactory(retrofitProvider);
  }

  public static SpinApi provideSpinApi(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here instead of handing a null SpinApi to its consumers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSpinApi(retrofit));
  }
}
