/*
 * Supplies NotificationRepositoryImpl objects through Dagger's Factory contract. The factory
 * stores a NotificationApi provider and a PreferencesDataStore provider. get() resolves both and
 * passes them to newInstance(), which constructs the repository.
 */
package com.cyvivo.money.data.repository;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.core.network.api.NotificationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
    private final Provider<NotificationApi> notificationApiProvider;
    private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

    public NotificationRepositoryImpl_Factory(Provider<NotificationApi> notificationApiProvider,
            Provider<PreferencesDataStore> preferencesDataStoreProvider) {
        this.notificationApiProvider = notificationApiProvider;
        this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    }

    /**
     * Both dependencies are resolved on every call, notification API first, and a fresh repository
     * is created each time. The class keeps nothing beyond the two providers.
     */
    @Override
    public NotificationRepositoryImpl get() {
        return newInstance(notificationApiProvider.get(), preferencesDataStoreProvider.get());
    }

    public static NotificationRepositoryImpl_Factory create(Provider<NotificationApi> provider,
            Provider<PreferencesDataStore> provider1) {
        return new NotificationRepositoryImpl_Factory(provider, provider1);
    }

    /**
     * Argument order follows the repository constructor, API then store; it can be called directly
     * with concrete values instead of providers.
     */
    public static NotificationRepositoryImpl newInstance(NotificationApi api, PreferencesDataStore store) {
        return new NotificationRepositoryImpl(api, store);
    }
}
