/*
 * Serializable snapshot of one period's ranked entries, plus an optional user entry that defaults
 * to null.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Leaderboard(
    val period: LeaderboardPeriod,
    val entries: List<LeaderboardEntry>,
    val userRank: LeaderboardEntry? = null,
    val lastUpdated: Long
)
