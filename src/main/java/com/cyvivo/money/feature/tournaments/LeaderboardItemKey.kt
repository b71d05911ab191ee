/*
 * Turns a key function that takes an index and an entry into the index-only key lookup a lazy list
 * expects.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentLeaderboardEntry

internal class LeaderboardItemKey(
    private val key: (Int, TournamentLeaderboardEntry) -> Any,
    private val items: List<TournamentLeaderboardEntry>
) : (Int) -> Any {
    /**
     * The index must be inside items, because the entry at that index is passed along with it.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
