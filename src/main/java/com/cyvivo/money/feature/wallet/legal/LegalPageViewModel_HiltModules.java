/*
 * Registers LegalPageViewModel with Hilt. KeyModule adds its qualified class name to a set of
 * strings, and BindsModule binds the view model into a ViewModel map under that same name.
 */
package com.cyvivo.money.feature.wallet.legal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LegalPageViewModel_HiltModules {
  private LegalPageViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.wallet.legal.LegalPageViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.wallet.legal.LegalPageViewModel")
    public abstract ViewModel binds(LegalPageViewModel vm);
  }
}
