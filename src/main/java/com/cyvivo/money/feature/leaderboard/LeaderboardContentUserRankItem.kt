/*
 * Renders one lazy list item holding the given entry's UserRankCard, followed by an 8 dp spacer so
 * the next item does not sit flush against the card.
 */
package com.cyvivo.money.feature.leaderboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.model.LeaderboardEntry

@Composable
internal fun LazyItemScope.LeaderboardContentUserRankItem(
    userRank: LeaderboardEntry
) {
    UserRankCard(
        entry = userRank
    )
    Spacer(modifier = Modifier.height(8.dp))
}
