package com.cyvivo.money.feature.auth;

public final class R {
  private R() {
  }
}
