package com.cyvivo.money.feature.tournaments;

public final class R {
    private R() {}
}
