/*
 * Builds OtpViewModel instances from four providers: a SavedStateHandle, a FirebaseAuthManager, an
 * AuthRepository and a PreferencesDataStore. get() reads every provider once per call and forwards
 * the values to newInstance, which calls the constructor, so each call returns a new view model.
 * create() only wraps the providers; newInstance lets callers that already hold all four
 * dependencies skip the providers.
 */
package com.cyvivo.money.feature.auth;

import androidx.lifecycle.SavedStateHandle;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtpViewModel_Factory implements Factory<OtpViewModel> {
  /**
   * The saved-state handle comes through a provider like the other dependencies, so each new view
   * model receives whatever handle the injection graph binds at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FirebaseAuthManager> firebaseAuthManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  public OtpViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FirebaseAuthManager> firebaseAuthManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.firebaseAuthManagerProvider = firebaseAuthManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
  }

  @Override
  public OtpViewModel get() {
    // Arguments are passed in constructor-parameter order; swapping the two auth-related providers
    // here would not compile, because their types differ.
    return newInstance(savedStateHandleProvider.get(), firebaseAuthManagerProvider.get(), authRepositoryProvider.get(), preferencesDataStoreProvider.get());
  }

  public static OtpViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FirebaseAuthManager> firebaseAuthManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    // Returns a new factory on every call rather than a shared one, because the factory holds
    // providers.
    return new OtpViewModel_Factory(savedStateHandleProvider, firebaseAuthManagerProvider, authRepositoryProvider, preferencesDataStoreProvider);
  }

  public static OtpViewModel newInstance(SavedStateHandle savedStateHandle,
      FirebaseAuthManager firebaseAuthManager, AuthRepository authRepository,
      PreferencesDataStore preferencesDataStore) {
    return new OtpViewModel(savedStateHandle, firebaseAuthManager, authRepository, preferencesDataStore);
  }
}
