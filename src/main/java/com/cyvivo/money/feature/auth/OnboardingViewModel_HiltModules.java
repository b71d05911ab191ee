/*
 * Registers OnboardingViewModel with Hilt's view-model lookup: BindsModule maps the class name to
 * the instance as a ViewModel, and KeyModule adds the same name to the key set.
 */
package com.cyvivo.money.feature.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OnboardingViewModel_HiltModules {
  private OnboardingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Renaming or moving the class requires updating this key and the string in KeyModule
     * together.
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.auth.OnboardingViewModel")
    public abstract ViewModel binds(OnboardingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.auth.OnboardingViewModel";
    }
  }
}
