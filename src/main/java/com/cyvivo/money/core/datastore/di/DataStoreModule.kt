package com.cyvivo.money.core.datastore.di

import com.cyvivo.money.core.datastore.TokenProviderImpl
import com.cyvivo.money.core.network.TokenProvider
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class DataStoreModule {

    /**
     * Anyone injecting TokenProvider gets the single TokenProviderImpl instance.
     */
    @Binds
    @Singleton
    abstract fun bindTokenProvider(
        tokenProviderImpl: TokenProviderImpl
    ): TokenProvider
}
