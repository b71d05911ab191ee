package com.cyvivo.money.feature.friends;

public final class R {
  private R() {
  }
}
