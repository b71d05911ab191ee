package com.cyvivo.money.feature.history;

public final class R {
  private R() {
  }
}
