package com.cyvivo.money.domain;

public final class R {
    private R() {}
}
