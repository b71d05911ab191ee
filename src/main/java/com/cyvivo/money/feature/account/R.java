package com.cyvivo.money.feature.account;

public final class R {
  private R() {
  }
}
