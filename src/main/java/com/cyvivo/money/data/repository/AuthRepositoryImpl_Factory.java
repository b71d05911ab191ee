/*
 * Supplies AuthRepositoryImpl objects through Dagger's Factory interface. create() or the
 * constructor keeps an AuthApi provider and a PreferencesDataStore provider without resolving
 * them. get() resolves both and hands them to newInstance(), which runs the repository
 * constructor.
 */
package com.cyvivo.money.data.repository;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.core.network.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
    private final Provider<AuthApi> authApiProvider;
    private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

    public AuthRepositoryImpl_Factory(Provider<AuthApi> authApiProvider,
            Provider<PreferencesDataStore> preferencesDataStoreProvider) {
        this.authApiProvider = authApiProvider;
        this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    }

    /**
     * Nothing is cached here: each call resolves the API and then the store, and builds a new
     * repository. Whether those dependencies are shared depends on how their providers are bound.
     */
    @Override
    public AuthRepositoryImpl get() {
        return newInstance(authApiProvider.get(), preferencesDataStoreProvider.get());
    }

    public static AuthRepositoryImpl_Factory create(Provider<AuthApi> provider,
            Provider<PreferencesDataStore> provider1) {
        return new AuthRepositoryImpl_Factory(provider, provider1);
    }

    /**
     * Lets a caller that already holds both dependencies build the repository without going
     * through providers.
     */
    public static AuthRepositoryImpl newInstance(AuthApi api, PreferencesDataStore store) {
        return new AuthRepositoryImpl(api, store);
    }
}
