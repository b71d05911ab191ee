/*
 * Registers FriendsViewModel with Hilt through two Dagger modules. BindsModule puts the view model
 * into a multibound map under its class name, and KeyModule adds the same string to a multibound
 * set of keys.
 */
package com.cyvivo.money.feature.friends;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FriendsViewModel_HiltModules {
  private FriendsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvivo.money.feature.friends.FriendsViewModel")
    public abstract ViewModel binds(FriendsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.cyvivo.money.feature.friends.FriendsViewModel";
    }
  }
}
