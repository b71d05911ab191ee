/*
 * Supplies FriendsApi for Dagger. It takes a Retrofit from its provider, hands it to
 * NetworkModule.provideFriendsApi and checks the result for null.
 */
package com.cyvivo.money.core.network.di;

import com.cyvivo.money.core.network.api.FriendsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFriendsApiFactory implements Factory<FriendsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFriendsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendsApi get() {
    return provideFriendsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFriendsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFriendsApiFactory(retrofitProvider);
  }

  public static FriendsApi provideFriendsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // no caller ever receives a null FriendsApi from this factory.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFriendsApi(retrofit));
  }
}
