/*
 * Builds AuthInterceptor instances for Dagger from a TokenProvider, an AuthApi provider and a
 * SessionManager. The token provider and the session manager are resolved when get() runs, while
 * the AuthApi stays wrapped in its Provider.
 */
package com.cyvivo.money.core.network.interceptor;

import com.cyvivo.money.core.network.SessionManager;
import com.cyvivo.money.core.network.TokenProvider;
import com.cyvivo.money.core.network.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  /**
   * Despite its name, this field holds the Provider of TokenProvider, not a TokenProvider itself.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AuthInterceptor_Factory(Provider<TokenProvider> tokenProvider,
      Provider<AuthApi> authApiProvider, Provider<SessionManager> sessionManagerProvider) {
    this.tokenProvider = tokenProvider;
    this.authApiProvider = authApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AuthInterceptor get() {
    // authApiProvider is passed through unresolved, so constructing the interceptor does not build
    // an AuthApi. The interceptor obtains one only when it calls get() on that provider.
    return newInstance(tokenProvider.get(), authApiProvider, sessionManagerProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<TokenProvider> tokenProvider,
      Provider<AuthApi> authApiProvider, Provider<SessionManager> sessionManagerProvider) {
    return new AuthInterceptor_Factory(tokenProvider, authApiProvider, sessionManagerProvider);
  }

  public static AuthInterceptor newInstance(TokenProvider tokenProvider,
      Provider<AuthApi> authApiProvider, SessionManager sessionManager) {
    return new AuthInterceptor(tokenProvider, authApiProvider, sessionManager);
  }
}
