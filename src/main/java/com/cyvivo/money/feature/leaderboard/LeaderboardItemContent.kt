/*
 * Renders one leaderboard row from items[index], working out the rank it displays and whether the
 * row belongs to the current user.
 */
package com.cyvivo.money.feature.leaderboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvivo.money.core.model.LeaderboardEntry

@Composable
internal fun LazyItemScope.LeaderboardItemContent(
    items: List<LeaderboardEntry>,
    entries: List<LeaderboardEntry>,
    userRank: LeaderboardEntry?,
    index: Int
) {
    val item = items[index]
    // When entries has more than three members the rank is offset by three, so index 0 shows rank
    // 4; with three or fewer, index 0 shows rank 1.
    val absoluteRank = if (entries.size > 3) index + 4 else index + 1
    // A null userRank makes this comparison false, so no row is marked as the current user.
    val isCurrentUser = userRank?.user?.id == item.user.id
    LeaderboardEntryCard(entry = item, rank = absoluteRank, isCurrentUser = isCurrentUser)
}
