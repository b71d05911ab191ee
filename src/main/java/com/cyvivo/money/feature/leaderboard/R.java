package com.cyvivo.money.feature.leaderboard;

public final class R {
    private R() {}
}
