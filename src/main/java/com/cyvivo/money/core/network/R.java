package com.cyvivo.money.core.network;

public final class R {
  private R() {
  }
}
