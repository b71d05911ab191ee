/*
 * Exposes SpinWheelViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String, and
 * shares one stateless instance of this factory.
 */
package com.cyvivo.money.feature.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpinWheelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpinWheelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's single instance rather than a new object, which works because the
    // factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(SpinWheelViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until create() first uses it.
   */
  private static final class InstanceHolder {
    private static final SpinWheelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpinWheelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
