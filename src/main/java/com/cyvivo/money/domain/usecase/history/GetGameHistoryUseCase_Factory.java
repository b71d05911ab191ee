/*
 * Builds GetGameHistoryUseCase objects for Dagger from a HistoryRepository provider. get()
 * resolves the provider and hands the repository to newInstance(), which calls the use case
 * constructor.
 */
package com.cyvivo.money.domain.usecase.history;

import com.cyvivo.money.domain.repository.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGameHistoryUseCase_Factory implements Factory<GetGameHistoryUseCase> {
    private final Provider<HistoryRepository> historyRepositoryProvider;

    public GetGameHistoryUseCase_Factory(Provider<HistoryRepository> historyRepositoryProvider) {
        this.historyRepositoryProvider = historyRepositoryProvider;
    }

    /**
     * Each call resolves the provider again and produces a separate use case instance.
     */
    @Override
    public GetGameHistoryUseCase get() {
        return newInstance(historyRepositoryProvider.get());
    }

    public static GetGameHistoryUseCase_Factory create(Provider<HistoryRepository> provider) {
        return new GetGameHistoryUseCase_Factory(provider);
    }

    /**
     * Direct construction path for callers that already have a HistoryRepository.
     */
    public static GetGameHistoryUseCase newInstance(HistoryRepository repository) {
        return new GetGameHistoryUseCase(repository);
    }
}
