/*
 * Supplies JoinQuickMatchUseCase objects through Dagger's Factory interface. The factory stores a
 * GameRepository provider and a WalletRepository provider. get() resolves both and passes them to
 * newInstance(), which constructs the use case.
 */
package com.cyvivo.money.domain.usecase.game;

import com.cyvivo.money.domain.repository.GameRepository;
import com.cyvivo.money.domain.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoinQuickMatchUseCase_Factory implements Factory<JoinQuickMatchUseCase> {
    private final Provider<GameRepository> gameRepositoryProvider;
    private final Provider<WalletRepository> walletRepositoryProvider;

    public JoinQuickMatchUseCase_Factory(Provider<GameRepository> gameRepositoryProvider,
            Provider<WalletRepository> walletRepositoryProvider) {
        this.gameRepositoryProvider = gameRepositoryProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
    }

    /**
     * Resolves the game repository before the wallet repository and returns a newly built use case
     * on each call. Nothing is retained between calls.
     */
    @Override
    public JoinQuickMatchUseCase get() {
        return newInstance(gameRepositoryProvider.get(), walletRepositoryProvider.get());
    }

    public static JoinQuickMatchUseCase_Factory create(Provider<GameRepository> provider,
            Provider<WalletRepository> provider1) {
        return new JoinQuickMatchUseCase_Factory(provider, provider1);
    }

    /**
     * Parameter order matches the use case constructor: game repository first, then wallet
     * repository.
     */
    public static JoinQuickMatchUseCase newInstance(GameRepository repository, WalletRepository repository1) {
        return new JoinQuickMatchUseCase(repository, repository1);
    }
}
