/*
 * Supplies the OkHttpClient for Dagger. get() resolves four providers: the Android Context, the
 * HttpLoggingInterceptor, the AuthInterceptor and the TokenRefreshAuthenticator. It passes them in
 * that order to NetworkModule.provideOkHttpClient. The static create and provideOkHttpClient
 * methods let other Dagger code build the factory or call the module directly without going
 * through get().
 */
package com.cyvivo.money.core.network.di;

import android.content.Context;

import com.cyvivo.money.core.network.interceptor.AuthInterceptor;
import com.cyvivo.money.core.network.interceptor.TokenRefreshAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider) {
    this.contextProvider = contextProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.tokenRefreshAuthenticatorProvider = tokenRefreshAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four dependencies are resolved on every call. So each get() can build a separate client,
    // with its own interceptor and authenticator instances, unless the providers or the enclosing
    // component cache them.
    return provideOkHttpClient(contextProvider.get(), loggingInterceptorProvider.get(), authInterceptorProvider.get(), tokenRefreshAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<Context> contextProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(contextProvider, loggingInterceptorProvider, authInterceptorProvider, tokenRefreshAuthenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context context,
      HttpLoggingInterceptor loggingInterceptor, AuthInterceptor authInterceptor,
      TokenRefreshAuthenticator tokenRefreshAuthenticator) {
    // The module result is checked for null. A null client throws a NullPointerException here, at
    // injection time, rather than at its first use.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(context, loggingInterceptor, authInterceptor, tokenRefreshAuthenticator));
  }
}
