/*
 * Supplies SettingsApi for Dagger. It pulls a Retrofit from the injected provider and passes it to
 * NetworkModule.provideSettingsApi, then rejects a null result.
 */
package com.cyvivo.money.core.network.di;

import com.cyvivo.money.core.network.api.SettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSettingsApiFactory implements Factory<SettingsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSettingsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsApi get() {
    return provideSettingsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSettingsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSettingsApiFactory(retrofitProvider);
  }

  public static SettingsApi provideSettingsApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null return from the module into an immediate
    // NullPointerException, so code that injects SettingsApi can rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSettingsApi(retrofit));
  }
}
