/*
 * Registers GameViewModel with Hilt. BindsModule adds the view model to a multibound map of
 * ViewModel under its class name, and KeyModule contributes that same name to a multibound set of
 * strings.
 */
package com.cyvivo.money.feature.game;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class GameViewModel_HiltModules {
  private GameViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.game.GameViewModel")
    public abstract ViewModel binds(GameViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.game.GameViewModel";
    }
  }
}
