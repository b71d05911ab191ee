/*
 * Holds the leaderboard screen's data; a default instance starts loading, with no entries, user
 * rank, tournaments or error, and the WEEKLY period selected.
 */
package com.cyvivo.money.feature.leaderboard

import com.cyvivo.money.core.model.LeaderboardEntry
import com.cyvivo.money.core.model.LeaderboardPeriod
import com.cyvivo.money.core.model.Tournament

data class LeaderboardState(
    val entries: List<LeaderboardEntry> = emptyList(),
    val userRank: LeaderboardEntry? = null,
    val selectedPeriod: LeaderboardPeriod = LeaderboardPeriod.WEEKLY,
    val tournaments: List<Tournament> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null
)
