/*
 * Supplies HistoryApi for Dagger. It resolves a Retrofit from its provider and forwards it to
 * NetworkModule.provideHistoryApi, guarding the returned value against null.
 */
package com.cyvivo.money.core.network.di;

import com.cyvivo.money.core.network.api.HistoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHistoryApiFactory implements Factory<HistoryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideHistoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HistoryApi get() {
    return provideHistoryApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideHistoryApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideHistoryApiFactory(retrofitProvider);
  }

  public static HistoryApi provideHistoryApi(Retrofit retrofit) {
    // A null result from the module method fails here with a NullPointerException from
    // checkNotNullFromProvides instead of reaching the code that injects HistoryApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHistoryApi(retrofit));
  }
}
