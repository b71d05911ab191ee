/*
 * Creates GameRepositoryImpl objects for Dagger by wiring a GameApi and a SocketManager into the
 * constructor. The stored providers are resolved only in get(), and newInstance() does the
 * construction.
 */
package com.cyvivo.money.data.repository;

import com.cyvivo.money.core.network.api.GameApi;
import com.cyvivo.money.core.socket.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameRepositoryImpl_Factory implements Factory<GameRepositoryImpl> {
    private final Provider<GameApi> gameApiProvider;
    /**
     * Held unresolved, so a socket manager is requested only when a repository is actually built.
     */
    private final Provider<SocketManager> socketManagerProvider;

    public GameRepositoryImpl_Factory(Provider<GameApi> gameApiProvider, Provider<SocketManager> socketManagerProvider) {
        this.gameApiProvider = gameApiProvider;
        this.socketManagerProvider = socketManagerProvider;
    }

    /**
     * Resolves the API before the socket manager and returns a new repository on every call.
     */
    @Override
    public GameRepositoryImpl get() {
        return newInstance(gameApiProvider.get(), socketManagerProvider.get());
    }

    public static GameRepositoryImpl_Factory create(Provider<GameApi> provider, Provider<SocketManager> provider1) {
        return new GameRepositoryImpl_Factory(provider, provider1);
    }

    public static GameRepositoryImpl newInstance(GameApi api, SocketManager manager) {
        return new GameRepositoryImpl(api, manager);
    }
}
