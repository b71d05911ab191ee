/*
 * Produces LoginViewModel instances from three providers: a FirebaseAuthManager, the SettingsApi
 * and the Android Application. get() pulls a value from each provider and forwards them to
 * newInstance, which calls the constructor; create() only wraps the providers in a new factory, so
 * nothing is built until get() runs.
 */
package com.cyvivo.money.feature.auth;

import android.app.Application;

import com.cyvivo.money.core.network.api.SettingsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<FirebaseAuthManager> firebaseAuthManagerProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  private final Provider<Application> applicationProvider;

  public LoginViewModel_Factory(Provider<FirebaseAuthManager> firebaseAuthManagerProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<Application> applicationProvider) {
    this.firebaseAuthManagerProvider = firebaseAuthManagerProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LoginViewModel get() {
    // The argument order here must follow newInstance and the LoginViewModel constructor; a fresh
    // view model is returned on every call.
    return newInstance(firebaseAuthManagerProvider.get(), settingsApiProvider.get(), applicationProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<FirebaseAuthManager> firebaseAuthManagerProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<Application> applicationProvider) {
    return new LoginViewModel_Factory(firebaseAuthManagerProvider, settingsApiProvider, applicationProvider);
  }

  public static LoginViewModel newInstance(FirebaseAuthManager firebaseAuthManager,
      SettingsApi settingsApi, Application application) {
    return new LoginViewModel(firebaseAuthManager, settingsApi, application);
  }
}
