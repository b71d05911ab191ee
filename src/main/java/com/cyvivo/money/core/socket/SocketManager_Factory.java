package com.cyvivo.money.core.socket;

import com.cyvivo.money.core.network.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SocketManager; it holds the TokenProvider provider and does not resolve it
 * until get() runs.
 */
public final class SocketManager_Factory implements Factory<SocketManager> {
    private final Provider<TokenProvider> tokenProvider;

    public SocketManager_Factory(Provider<TokenProvider> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public SocketManager get() {
        // Each call resolves the token provider again and returns a new SocketManager.
        return newInstance(tokenProvider.get());
    }

    public static SocketManager_Factory create(Provider<TokenProvider> provider) {
        return new SocketManager_Factory(provider);
    }

    public static SocketManager newInstance(TokenProvider provider) {
        return new SocketManager(provider);
    }
}
