package com.cyvivo.money.feature.wallet;

/** @noinspection PMD.AllClassesAndResourcesShouldBeFinal, EmptyClass, all */
public final class R {
  private R() {
  }
}
