package com.cyvivo.money.core.common;

import dagger.internal.Factory;

public final class LocaleManager_Factory implements Factory<LocaleManager> {
  @Override
  public LocaleManager get() {
    // Each get() builds a fresh LocaleManager; this factory caches nothing.
    return newInstance();
  }

  public static LocaleManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocaleManager newInstance() {
    return new LocaleManager();
  }

  /**
   * Holder class defers creating the shared factory until create() first runs; JVM class init
   * makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final LocaleManager_Factory INSTANCE = new LocaleManager_Factory();
  }
}
