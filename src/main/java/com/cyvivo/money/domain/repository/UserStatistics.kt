/*
 * Aggregates a user's game statistics. Nothing here ties winRate to the won and played counts.
 */
package com.cyvivo.money.domain.repository

data class UserStatistics(
    val gamesPlayed: Int,
    val gamesWon: Int,
    val gamesLost: Int,
    val winRate: Double,
    val totalEarnings: Double,
    val totalDcp: Int,
    val currentStreak: Int,
    val bestStreak: Int,
    val averageGameDuration: Int,
    val favoriteMode: String?,
)
