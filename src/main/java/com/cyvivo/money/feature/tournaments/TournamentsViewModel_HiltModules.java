/*
 * Registers TournamentsViewModel with Dagger multibindings. BindsModule puts it in a ViewModel map
 * under its class-name string, and KeyModule adds the same string to a string set. The two
 * literals must be kept identical by hand.
 */
package com.cyvivo.money.feature.tournaments;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TournamentsViewModel_HiltModules {
  private TournamentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.tournaments.TournamentsViewModel")
    public abstract ViewModel binds(TournamentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.tournaments.TournamentsViewModel";
    }
  }
}
