package com.cyvivo.money.core.game;

public final class R {
  private R() {
  }
}
