/*
 * Serializable snapshot of a player's current and best streaks and lifetime totals; every field
 * defaults to zero or null.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerStreak(
    val currentWinStreak: Int = 0,
    val bestWinStreak: Int = 0,
    val currentLoginStreak: Int = 0,
    val bestLoginStreak: Int = 0,
    val lastLoginDate: String? = null,
    val totalGamesPlayed: Int = 0,
    val totalWins: Int = 0,
    val totalKills: Int = 0
)
