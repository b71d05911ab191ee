/*
 * Registers RewardsViewModel with Hilt's view-model lookup: BindsModule adds the instance to a map
 * of ViewModel bindings keyed by class name, and KeyModule contributes that same name to a set of
 * keys.
 */
package com.cyvivo.money.feature.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RewardsViewModel_HiltModules {
  private RewardsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger merges this entry into a Map<String, ViewModel>; the key must stay identical to the
     * string returned by KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.account.RewardsViewModel")
    public abstract ViewModel binds(RewardsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.account.RewardsViewModel";
    }
  }
}
