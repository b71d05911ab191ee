package com.cyvivo.money.feature.home;

public final class R {
  private R() {
  }
}
