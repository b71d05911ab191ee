/*
 * Exposes the DisputeViewModel key string as a Dagger Factory. create() hands out one shared
 * instance, and both get() and the static provide() return the KeyModule string after a non-null
 * check.
 */
package com.cyvivo.money.feature.wallet.dispute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DisputeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DisputeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null; this one returns a string
    // literal, so the check always passes.
    return Preconditions.checkNotNullFromProvides(DisputeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialized only on the first create() call, so the single instance is built
   * lazily and JVM class initialization keeps that thread-safe.
   */
  private static final class InstanceHolder {
    private static final DisputeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DisputeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
