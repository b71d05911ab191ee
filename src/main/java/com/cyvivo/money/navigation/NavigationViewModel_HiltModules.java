/*
 * Registers NavigationViewModel with Hilt. KeyModule adds its qualified class name to a string
 * set, and BindsModule binds the view model into a ViewModel map under that same name.
 */
package com.cyvivo.money.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavigationViewModel_HiltModules {
  private NavigationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.navigation.NavigationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.navigation.NavigationViewModel")
    public abstract ViewModel binds(NavigationViewModel vm);
  }
}
