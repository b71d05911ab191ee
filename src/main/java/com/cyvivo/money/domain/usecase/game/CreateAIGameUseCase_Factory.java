/*
 * Creates CreateAIGameUseCase objects for Dagger. The factory holds a GameRepository provider, and
 * get() resolves it and passes it through newInstance() to the use case constructor.
 */
package com.cyvivo.money.domain.usecase.game;

import com.cyvivo.money.domain.repository.GameRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAIGameUseCase_Factory implements Factory<CreateAIGameUseCase> {
    private final Provider<GameRepository> gameRepositoryProvider;

    public CreateAIGameUseCase_Factory(Provider<GameRepository> gameRepositoryProvider) {
        this.gameRepositoryProvider = gameRepositoryProvider;
    }

    /**
     * Resolves the repository provider anew on every call and constructs a new use case each time.
     */
    @Override
    public CreateAIGameUseCase get() {
        return newInstance(gameRepositoryProvider.get());
    }

    public static CreateAIGameUseCase_Factory create(Provider<GameRepository> provider) {
        return new CreateAIGameUseCase_Factory(provider);
    }

    public static CreateAIGameUseCase newInstance(GameRepository repository) {
        return new CreateAIGameUseCase(repository);
    }
}
