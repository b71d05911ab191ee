/*
 * Wraps the LegalPageViewModel key string in a Dagger Factory. create() returns one shared
 * instance, and get() and the static provide() both return the KeyModule string after a null
 * check.
 */
package com.cyvivo.money.feature.wallet.legal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LegalPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LegalPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The null check throws only on a null result, and the module returns a literal, so it passes.
    return Preconditions.checkNotNullFromProvides(LegalPageViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialized on the first create() call, which makes the singleton lazy and thread-safe through
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final LegalPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
