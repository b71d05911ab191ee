/*
 * Registers SpinWheelViewModel with Hilt. BindsModule binds the view model into a multibound
 * ViewModel map under its class name, and KeyModule adds the same string to a multibound set of
 * keys.
 */
package com.cyvivo.money.feature.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpinWheelViewModel_HiltModules {
  private SpinWheelViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.home.SpinWheelViewModel")
    public abstract ViewModel binds(SpinWheelViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.home.SpinWheelViewModel";
    }
  }
}
