/*
 * Supplies a zero-argument callback whose invoke does nothing.
 */
package com.cyvivo.money.feature.leaderboard

private class LeaderboardScreenEmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
