package com.cyvivo.money.core.model;

public final class R {
  private R() {
  }
}
