/*
 * Produces GetBalanceUseCase objects for Dagger from one WalletRepository provider. get() resolves
 * it and passes the value through newInstance() to the use case constructor.
 */
package com.cyvivo.money.domain.usecase.wallet;

import com.cyvivo.money.domain.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBalanceUseCase_Factory implements Factory<GetBalanceUseCase> {
    private final Provider<WalletRepository> walletRepositoryProvider;

    public GetBalanceUseCase_Factory(Provider<WalletRepository> walletRepositoryProvider) {
        this.walletRepositoryProvider = walletRepositoryProvider;
    }

    /**
     * Resolves the wallet repository on every call and returns a newly constructed use case each
     * time.
     */
    @Override
    public GetBalanceUseCase get() {
        return newInstance(walletRepositoryProvider.get());
    }

    public static GetBalanceUseCase_Factory create(Provider<WalletRepository> provider) {
        return new GetBalanceUseCase_Factory(provider);
    }

    public static GetBalanceUseCase newInstance(WalletRepository repository) {
        return new GetBalanceUseCase(repository);
    }
}
