/*
 * Registers OtpViewModel for Hilt: BindsModule puts the instance into the string-keyed ViewModel
 * map, and KeyModule adds the matching class name to the key set.
 */
package com.cyvivo.money.feature.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OtpViewModel_HiltModules {
  private OtpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key equals OtpViewModel's fully qualified class name and must stay in step with
     * KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.auth.OtpViewModel")
    public abstract ViewModel binds(OtpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.auth.OtpViewModel";
    }
  }
}
