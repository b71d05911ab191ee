/*
 * Builds a LocaleManager for Dagger, taking a Context from the injected provider; create wraps a
 * provider in a factory, and newInstance builds the object directly from a Context.
 */
package com.cyvivo.money.core.common;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocaleManager_Factory implements Factory<LocaleManager> {
  private final Provider<Context> contextProvider;

  public LocaleManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocaleManager get() {
    // Each call reads the provider again and builds a new LocaleManager, with no caching.
    return newInstance(contextProvider.get());
  }

  public static LocaleManager_Factory create(Provider<Context> contextProvider) {
    return new LocaleManager_Factory(contextProvider);
  }

  public static LocaleManager newInstance(Context context) {
    return new LocaleManager(context);
  }
}
