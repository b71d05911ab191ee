/*
 * Exposes the TournamentsViewModel key string from KeyModule as a Dagger Factory. Its single
 * shared instance sits in a lazily loaded holder class.
 */
package com.cyvivo.money.feature.tournaments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TournamentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TournamentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws when given null. KeyModule.provide returns a literal, so the
    // check always passes.
    return Preconditions.checkNotNullFromProvides(TournamentsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this once, on the first create() call, so all callers share it.
     */
    private static final TournamentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TournamentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
