/*
 * One tournament leaderboard row; counts and rank default to zero, avatar to null.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input.
 */
@Serializable
data class TournamentLeaderboardEntry(
    val odId: String,
    val displayName: String,
    val avatar: String? = null,
    val totalDcp: Int = 0,
    val gamesPlayed: Int = 0,
    val wins: Int = 0,
    val rank: Int = 0,
)
