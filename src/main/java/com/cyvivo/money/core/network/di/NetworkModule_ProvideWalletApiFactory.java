/*
 * Supplies WalletApi for Dagger. It fetches a Retrofit from the injected provider and delegates to
 * NetworkModule.provideWalletApi, checking the result for null.
 */
package com.cyvivo.money.core.network.di;

import com.cyvivo.money.core.network.api.WalletApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideWalletApiFactory implements Factory<WalletApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideWalletApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletApi get() {
    return provideWalletApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideWalletApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideWalletApiFactory(retrofitProvider);
  }

  public static WalletApi provideWalletApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // WalletApi obtained through this factory is never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWalletApi(retrofit));
  }
}
