/*
 * Registers, in Hilt's application-wide singleton component, which concrete class Dagger supplies
 * whenever one of the seven domain repository interfaces is injected. Each abstract @Binds method
 * only aliases an interface to an implementation, so Dagger must already know how to construct
 * each Impl class. The @Singleton scope means every consumer of an interface shares one instance
 * for the process's lifetime.
 */
package com.cyvivo.money.data.di

import com.cyvivo.money.data.repository.AuthRepositoryImpl
import com.cyvivo.money.data.repository.FriendsRepositoryImpl
import com.cyvivo.money.data.repository.GameRepositoryImpl
import com.cyvivo.money.data.repository.HistoryRepositoryImpl
import com.cyvivo.money.data.repository.LeaderboardRepositoryImpl
import com.cyvivo.money.data.repository.NotificationRepositoryImpl
import com.cyvivo.money.data.repository.WalletRepositoryImpl
import com.cyvivo.money.domain.repository.AuthRepository
import com.cyvivo.money.domain.repository.FriendsRepository
import com.cyvivo.money.domain.repository.GameRepository
import com.cyvivo.money.domain.repository.HistoryRepository
import com.cyvivo.money.domain.repository.LeaderboardRepository
import com.cyvivo.money.domain.repository.NotificationRepository
import com.cyvivo.money.domain.repository.WalletRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Dagger module binding repository interfaces to implementations.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {
    
    /**
     * Every injection of GameRepository receives GameRepositoryImpl through this binding, so
     * changing the implementation here changes it at all injection sites at once.
     */
    @Binds
    @Singleton
    abstract fun bindGameRepository(impl: GameRepositoryImpl): GameRepository
    
    @Binds
    @Singleton
    abstract fun bindWalletRepository(impl: WalletRepositoryImpl): WalletRepository
    
    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
    
    @Binds
    @Singleton
    abstract fun bindHistoryRepository(impl: HistoryRepositoryImpl): HistoryRepository
    
    @Binds
    @Singleton
    abstract fun bindLeaderboardRepository(impl: LeaderboardRepositoryImpl): LeaderboardRepository
    
    @Binds
    @Singleton
    abstract fun bindFriendsRepository(impl: FriendsRepositoryImpl): FriendsRepository
    
    /**
     * A second binding for NotificationRepository in this component would be rejected by Dagger as
     * a duplicate binding at compile time.
     */
    @Binds
    @Singleton
    abstract fun bindNotificationRepository(impl: NotificationRepositoryImpl): NotificationRepository
    
}
