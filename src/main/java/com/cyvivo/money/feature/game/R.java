package com.cyvivo.money.feature.game;

public final class R {
  private R() {
  }
}
