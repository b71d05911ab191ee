/*
 * Creates TokenRefreshAuthenticator instances for Dagger. get() resolves the TokenProvider and
 * SessionManager immediately but forwards the AuthApi as its Provider. The three reach the
 * constructor in the order token provider, AuthApi provider, session manager.
 */
package com.cyvivo.money.core.network.interceptor;

import com.cyvivo.money.core.network.SessionManager;
import com.cyvivo.money.core.network.TokenProvider;
import com.cyvivo.money.core.network.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenRefreshAuthenticator_Factory implements Factory<TokenRefreshAuthenticator> {
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public TokenRefreshAuthenticator_Factory(Provider<TokenProvider> tokenProvider,
      Provider<AuthApi> authApiProvider, Provider<SessionManager> sessionManagerProvider) {
    this.tokenProvider = tokenProvider;
    this.authApiProvider = authApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TokenRefreshAuthenticator get() {
    // Keeping AuthApi behind a Provider means no AuthApi is created when the authenticator is
    // built. Resolving it is left to the authenticator, on demand.
    return newInstance(tokenProvider.get(), authApiProvider, sessionManagerProvider.get());
  }

  public static TokenRefreshAuthenticator_Factory create(Provider<TokenProvider> tokenProvider,
      Provider<AuthApi> authApiProvider, Provider<SessionManager> sessionManagerProvider) {
    return new TokenRefreshAuthenticator_Factory(tokenProvider, authApiProvider, sessionManagerProvider);
  }

  /**
   * newInstance takes the same mixed arguments as the constructor. This lets a component that
   * already holds the resolved objects skip creating a factory instance.
   */
  public static TokenRefreshAuthenticator newInstance(TokenProvider tokenProvider,
      Provider<AuthApi> authApiProvider, SessionManager sessionManager) {
    return new TokenRefreshAuthenticator(tokenProvider, authApiProvider, sessionManager);
  }
}
