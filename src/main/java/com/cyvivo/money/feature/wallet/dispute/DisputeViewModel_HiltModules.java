/*
 * Registers DisputeViewModel with Hilt. KeyModule contributes its qualified class name to a string
 * set, and BindsModule maps the same name to the view model as a ViewModel entry.
 */
package com.cyvivo.money.feature.wallet.dispute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DisputeViewModel_HiltModules {
  private DisputeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.wallet.dispute.DisputeViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.wallet.dispute.DisputeViewModel")
    public abstract ViewModel binds(DisputeViewModel vm);
  }
}
