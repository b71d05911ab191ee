/*
 * Registers StatePickerViewModel with Hilt: BindsModule maps its fully qualified class name to the
 * instance as a ViewModel, and KeyModule contributes that same name to a set of keys.
 */
package com.cyvivo.money.feature.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StatePickerViewModel_HiltModules {
  private StatePickerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key has to match the string KeyModule returns, which the companion ProvideFactory
     * wraps.
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.auth.StatePickerViewModel")
    public abstract ViewModel binds(StatePickerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    /**
     * KeyModule has only a static provider method, so nothing needs an instance; the private
     * constructor prevents creating one.
     */
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.auth.StatePickerViewModel";
    }
  }
}
