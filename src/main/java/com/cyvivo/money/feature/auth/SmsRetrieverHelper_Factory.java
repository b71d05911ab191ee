/*
 * Supplies SmsRetrieverHelper objects, which take no dependencies: create() returns one shared
 * factory, and each get() still builds a new helper through newInstance.
 */
package com.cyvivo.money.feature.auth;

import dagger.internal.Factory;

public final class SmsRetrieverHelper_Factory implements Factory<SmsRetrieverHelper> {
  @Override
  public SmsRetrieverHelper get() {
    return newInstance();
  }

  public static SmsRetrieverHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SmsRetrieverHelper newInstance() {
    return new SmsRetrieverHelper();
  }

  /**
   * The holder class delays creating the shared factory until create() first touches it, and the
   * JVM initialises a class only once, across all threads.
   */
  private static final class InstanceHolder {
    private static final SmsRetrieverHelper_Factory INSTANCE = new SmsRetrieverHelper_Factory();
  }
}
