/*
 * Gives a lazy list the content type for each leaderboard index, and that type is null for every
 * entry.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentLeaderboardEntry

internal class LeaderboardContentType(
    private val items: List<TournamentLeaderboardEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Entries share no content type
        items[index]
        return null
    }
}
