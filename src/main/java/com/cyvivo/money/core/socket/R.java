package com.cyvivo.money.core.socket;

public final class R {
    private R() {}
}
