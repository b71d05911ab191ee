/*
 * Exposes StatePickerViewModel's key string as a Dagger Factory: get() and the static provide()
 * both call KeyModule.provide() and pass the result through
 * Preconditions.checkNotNullFromProvides, which throws if it is null. create() returns one shared
 * instance held in a lazily loaded holder class.
 */
package com.cyvivo.money.feature.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StatePickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StatePickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StatePickerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StatePickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatePickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
