/*
 * Builds SocketManager objects through Dagger's Factory contract. The constructor or create() only
 * stores two providers. Each get() call resolves a TokenProvider and a Context and passes them to
 * newInstance(), which calls the SocketManager constructor.
 */
package com.cyvivo.money.core.socket;

import android.content.Context;

import com.cyvivo.money.core.network.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocketManager_Factory implements Factory<SocketManager> {
    private final Provider<TokenProvider> tokenProvider;

    private final Provider<Context> contextProvider;

    public SocketManager_Factory(Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider) {
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Both providers are asked again on every call, token provider first by Java's left-to-right
     * argument order, and a new SocketManager is built each time.
     */
    @Override
    public SocketManager get() {
        return newInstance(tokenProvider.get(), contextProvider.get());
    }

    public static SocketManager_Factory create(Provider<TokenProvider> provider, Provider<Context> contextProvider) {
        return new SocketManager_Factory(provider, contextProvider);
    }

    public static SocketManager newInstance(TokenProvider provider, Context context) {
        return new SocketManager(provider, context);
    }
}
