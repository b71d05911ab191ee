/*
 * Produces WalletRepositoryImpl objects for Dagger from one WalletApi provider. get() resolves it
 * and passes the result to newInstance(), which invokes the constructor.
 */
package com.cyvivo.money.data.repository;

import com.cyvivo.money.core.network.api.WalletApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletRepositoryImpl_Factory implements Factory<WalletRepositoryImpl> {
    private final Provider<WalletApi> walletApiProvider;

    public WalletRepositoryImpl_Factory(Provider<WalletApi> walletApiProvider) {
        this.walletApiProvider = walletApiProvider;
    }

    @Override
    public WalletRepositoryImpl get() {
        return newInstance(walletApiProvider.get());
    }

    public static WalletRepositoryImpl_Factory create(Provider<WalletApi> provider) {
        return new WalletRepositoryImpl_Factory(provider);
    }

    /**
     * Builds a repository from a WalletApi already in hand, without consulting any provider.
     */
    public static WalletRepositoryImpl newInstance(WalletApi api) {
        return new WalletRepositoryImpl(api);
    }
}
