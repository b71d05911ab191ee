/*
 * Produces FriendsRepositoryImpl objects for Dagger from one FriendsApi provider. get() resolves
 * that provider and routes the value through newInstance() to the repository constructor.
 */
package com.cyvivo.money.data.repository;

import com.cyvivo.money.core.network.api.FriendsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsRepositoryImpl_Factory implements Factory<FriendsRepositoryImpl> {
    private final Provider<FriendsApi> friendsApiProvider;

    public FriendsRepositoryImpl_Factory(Provider<FriendsApi> friendsApiProvider) {
        this.friendsApiProvider = friendsApiProvider;
    }

    /**
     * The factory keeps only the provider, so each call resolves it again and returns a newly
     * constructed repository.
     */
    @Override
    public FriendsRepositoryImpl get() {
        return newInstance(friendsApiProvider.get());
    }

    public static FriendsRepositoryImpl_Factory create(Provider<FriendsApi> provider) {
        return new FriendsRepositoryImpl_Factory(provider);
    }

    public static FriendsRepositoryImpl newInstance(FriendsApi api) {
        return new FriendsRepositoryImpl(api);
    }
}
