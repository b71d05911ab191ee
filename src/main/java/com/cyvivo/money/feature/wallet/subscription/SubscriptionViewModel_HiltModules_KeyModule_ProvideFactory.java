/*
 * Exposes the SubscriptionViewModel key string as a Dagger Factory. create() returns a single
 * shared instance, and get() and the static provide() return the KeyModule string after a non-null
 * check.
 */
package com.cyvivo.money.feature.wallet.subscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws if the module method yields null; the module returns a string literal, so
    // it never does.
    return Preconditions.checkNotNullFromProvides(SubscriptionViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class loads on the first create() call, so the instance is created lazily and JVM
   * class initialization makes it thread-safe.
   */
  private static final class InstanceHolder {
    private static final SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
