/*
 * Turns a list index into a key by passing that index and the entry at items[index] to the
 * supplied key function.
 */
package com.cyvivo.money.feature.leaderboard

import com.cyvivo.money.core.model.LeaderboardEntry

internal class LeaderboardItemsKey(
    private val key: (Int, LeaderboardEntry) -> Any,
    private val items: List<LeaderboardEntry>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
