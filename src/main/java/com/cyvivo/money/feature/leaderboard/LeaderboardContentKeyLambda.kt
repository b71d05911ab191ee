/*
 * Supplies each leaderboard entry's user id as its list key, ignoring the index.
 */
package com.cyvivo.money.feature.leaderboard

import com.cyvivo.money.core.model.LeaderboardEntry

internal class LeaderboardContentKeyLambda : Function2<Int, LeaderboardEntry, Any> {
    override fun invoke(index: Int, entry: LeaderboardEntry): Any = entry.user.id
}
