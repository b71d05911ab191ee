/*
 * Builds HistoryRepositoryImpl objects for Dagger from a single HistoryApi provider. get()
 * resolves that provider and passes the value to newInstance(), which calls the repository
 * constructor.
 */
package com.cyvivo.money.data.repository;

import com.cyvivo.money.core.network.api.HistoryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRepositoryImpl_Factory implements Factory<HistoryRepositoryImpl> {
    private final Provider<HistoryApi> historyApiProvider;

    public HistoryRepositoryImpl_Factory(Provider<HistoryApi> historyApiProvider) {
        this.historyApiProvider = historyApiProvider;
    }

    @Override
    public HistoryRepositoryImpl get() {
        return newInstance(historyApiProvider.get());
    }

    public static HistoryRepositoryImpl_Factory create(Provider<HistoryApi> provider) {
        return new HistoryRepositoryImpl_Factory(provider);
    }

    /**
     * Static path that skips providers, for callers that already hold a HistoryApi.
     */
    public static HistoryRepositoryImpl newInstance(HistoryApi api) {
        return new HistoryRepositoryImpl(api);
    }
}
