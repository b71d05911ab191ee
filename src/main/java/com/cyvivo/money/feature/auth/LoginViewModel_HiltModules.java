/*
 * Registers LoginViewModel for Hilt: BindsModule maps its fully qualified class name to the
 * instance as a ViewModel, and KeyModule adds that name to a set of keys.
 */
package com.cyvivo.money.feature.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key here and the one in KeyModule.provide() must match character for character.
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.auth.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.auth.LoginViewModel";
    }
  }
}
