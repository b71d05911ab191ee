package com.cyvivo.money.core.datastore;

public final class R {
  private R() {
  }
}
