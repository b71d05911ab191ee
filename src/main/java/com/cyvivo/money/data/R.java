package com.cyvivo.money.data;

public final class R {
    private R() {}
}
