/*
 * Serializable leaderboard row holding one user's rank, score, games played, wins and earnings.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntry(
    val rank: Int,
    val user: User,
    val score: Int,
    val gamesPlayed: Int,
    val wins: Int,
    val earnings: Double
)
