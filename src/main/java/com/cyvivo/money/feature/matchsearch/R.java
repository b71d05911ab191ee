package com.cyvivo.money.feature.matchsearch;

public final class R {
    private R() {}
}
