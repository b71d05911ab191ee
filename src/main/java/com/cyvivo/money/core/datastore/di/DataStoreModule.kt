/*
 * Hilt module that binds TokenProvider to TokenProviderImpl in the singleton component, so each
 * injection of the interface receives the same shared instance.
 */
package com.cyvivo.money.core.datastore.di

import com.cyvivo.money.core.datastore.TokenProviderImpl
import com.cyvivo.money.core.network.TokenProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataStoreModule {

    @Binds
    @Singleton
    abstract fun bindTokenProvider(
        tokenProviderImpl: TokenProviderImpl
    ): TokenProvider
}
