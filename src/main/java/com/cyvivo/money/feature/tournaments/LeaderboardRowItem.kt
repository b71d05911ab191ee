/*
 * Draws one leaderboard row inside a lazy list item, looking up its entry by index in the list
 * given at construction.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyvivo.money.core.model.TournamentLeaderboardEntry

internal class LeaderboardRowItem(
    private val items: List<TournamentLeaderboardEntry>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        LeaderboardRow(entry = items[index])
    }
}
