/*
 * Creates HistoryViewModel objects for Dagger from a GetGameHistoryUseCase and a
 * PreferencesDataStore. Each get() call takes one value from each stored provider and passes both
 * to newInstance, which calls the view model constructor. The static create() wraps the two
 * providers in a new factory.
 */
package com.cyvivo.money.feature.history;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.domain.usecase.history.GetGameHistoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<GetGameHistoryUseCase> getGameHistoryUseCaseProvider;

  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  public HistoryViewModel_Factory(
      Provider<GetGameHistoryUseCase> getGameHistoryUseCaseProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    this.getGameHistoryUseCaseProvider = getGameHistoryUseCaseProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Values are requested fresh on every call, so any sharing between view models comes only from
    // how the providers are scoped.
    return newInstance(getGameHistoryUseCaseProvider.get(), preferencesDataStoreProvider.get());
  }

  public static HistoryViewModel_Factory create(
      Provider<GetGameHistoryUseCase> getGameHistoryUseCaseProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    return new HistoryViewModel_Factory(getGameHistoryUseCaseProvider, preferencesDataStoreProvider);
  }

  public static HistoryViewModel newInstance(GetGameHistoryUseCase getGameHistoryUseCase,
      PreferencesDataStore preferencesDataStore) {
    // The use case comes first and the data store second, matching the parameter order of the view
    // model constructor.
    return new HistoryViewModel(getGameHistoryUseCase, preferencesDataStore);
  }
}
