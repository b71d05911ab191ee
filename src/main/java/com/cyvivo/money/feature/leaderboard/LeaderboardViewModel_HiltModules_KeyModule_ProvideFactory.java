/*
 * Exposes KeyModule's class-name string as a Dagger Factory. All callers share one factory object,
 * which is kept in a holder class that loads lazily.
 */
package com.cyvivo.money.feature.leaderboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide returns null. Because that method
    // returns a constant, the check always passes.
    return Preconditions.checkNotNullFromProvides(LeaderboardViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this field once, on first access from create(), so every create() call
     * returns the same object.
     */
    private static final LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
