/*
 * Registers LeaderboardViewModel with Dagger multibindings. BindsModule adds it to a map of
 * ViewModel keyed by its class-name string, and KeyModule adds that same string to a set of
 * strings. The two literals are written separately, so they have to be kept identical by hand.
 */
package com.cyvivo.money.feature.leaderboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LeaderboardViewModel_HiltModules {
  private LeaderboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.leaderboard.LeaderboardViewModel")
    public abstract ViewModel binds(LeaderboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.leaderboard.LeaderboardViewModel";
    }
  }
}
