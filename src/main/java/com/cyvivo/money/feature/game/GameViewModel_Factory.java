/*
 * Creates GameViewModel objects for Dagger from four dependencies: a SavedStateHandle, a
 * GameRepository, a SocketManager and a PreferencesDataStore. The constructor keeps one provider
 * per dependency. Each get() asks every provider for a value and hands the four values to
 * newInstance, which forwards them to the view model constructor. The static create() is a
 * shortcut for the constructor.
 */
package com.cyvivo.money.feature.game;

import androidx.lifecycle.SavedStateHandle;

import com.cyvivo.money.core.datastore.PreferencesDataStore;
import com.cyvivo.money.core.socket.SocketManager;
import com.cyvivo.money.domain.repository.GameRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameViewModel_Factory implements Factory<GameViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private final Provider<SocketManager> socketManagerProvider;

  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  public GameViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<SocketManager> socketManagerProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
    this.socketManagerProvider = socketManagerProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
  }

  @Override
  public GameViewModel get() {
    // Arguments are evaluated left to right, so the handle is obtained before the repository, the
    // socket manager and the data store. This argument order must match the parameter list of
    // newInstance.
    return newInstance(savedStateHandleProvider.get(), gameRepositoryProvider.get(), socketManagerProvider.get(), preferencesDataStoreProvider.get());
  }

  public static GameViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<SocketManager> socketManagerProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    return new GameViewModel_Factory(savedStateHandleProvider, gameRepositoryProvider, socketManagerProvider, preferencesDataStoreProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the view model directly, without
   * going through providers.
   */
  public static GameViewModel newInstance(SavedStateHandle savedStateHandle,
      GameRepository gameRepository, SocketManager socketManager,
      PreferencesDataStore preferencesDataStore) {
    return new GameViewModel(savedStateHandle, gameRepository, socketManager, preferencesDataStore);
  }
}
