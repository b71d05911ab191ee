/*
 * Builds NavigationViewModel objects for Dagger from four providers: preferences storage, the
 * balance use case, the settings API and the Application. get() reads each provider once and
 * passes the values to newInstance, which calls the constructor. create() wraps the providers
 * without reading them, so no dependency is resolved until get() runs.
 */
package com.cyvivo.money.navigation;

import android.app.Application;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.core.network.api.SettingsApi;
import com.cyvivo.money.domain.usecase.wallet.GetBalanceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  private final Provider<GetBalanceUseCase> getBalanceUseCaseProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  /**
   * Provides the Application object, which is injected like any other dependency rather than
   * fetched from a context.
   */
  private final Provider<Application> applicationProvider;

  public NavigationViewModel_Factory(Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<GetBalanceUseCase> getBalanceUseCaseProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<Application> applicationProvider) {
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    this.getBalanceUseCaseProvider = getBalanceUseCaseProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NavigationViewModel get() {
    // Each call reads all four providers and builds a new view model. The values are passed in the
    // constructor's order: preferences, balance use case, settings API, then Application.
    return newInstance(preferencesDataStoreProvider.get(), getBalanceUseCaseProvider.get(), settingsApiProvider.get(), applicationProvider.get());
  }

  public static NavigationViewModel_Factory create(
      Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<GetBalanceUseCase> getBalanceUseCaseProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<Application> applicationProvider) {
    // Parameter order here must line up with the constructor; reordering providers of different
    // types would not compile, but this is the order callers rely on.
    return new NavigationViewModel_Factory(preferencesDataStoreProvider, getBalanceUseCaseProvider, settingsApiProvider, applicationProvider);
  }

  /**
   * Lets callers who already hold the four values build the view model directly, without going
   * through providers.
   */
  public static NavigationViewModel newInstance(PreferencesDataStore preferencesDataStore,
      GetBalanceUseCase getBalanceUseCase, SettingsApi settingsApi, Application application) {
    return new NavigationViewModel(preferencesDataStore, getBalanceUseCase, settingsApi, application);
  }
}
