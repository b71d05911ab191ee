/*
 * Gives every list index the content type null, after reading items[index], which throws for an
 * out-of-range index.
 */
package com.cyvivo.money.feature.leaderboard

import com.cyvivo.money.core.model.LeaderboardEntry

internal class LeaderboardItemsContentType(
    private val items: List<LeaderboardEntry>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
