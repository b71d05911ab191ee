/*
 * Aggregated play statistics read from JSON. Every field has a default, so an empty object yields
 * zero counts, a 0.0 win rate, and null favoriteMode and byMode.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Count fields such as averageGameDuration are Int, so fractional JSON numbers for them fail to
 * parse.
 */
@JsonClass(generateAdapter = true)
data class UserStatisticsDto(
    @Json(name = "gamesPlayed") val gamesPlayed: Int = 0,
    @Json(name = "gamesWon") val gamesWon: Int = 0,
    @Json(name = "gamesLost") val gamesLost: Int = 0,
    @Json(name = "winRate") val winRate: Double = 0.0,
    @Json(name = "totalEarnings") val totalEarnings: Double = 0.0,
    @Json(name = "totalDcp") val totalDcp: Int = 0,
    @Json(name = "currentStreak") val currentStreak: Int = 0,
    @Json(name = "bestStreak") val bestStreak: Int = 0,
    @Json(name = "averageGameDuration") val averageGameDuration: Int = 0,
    @Json(name = "favoriteMode") val favoriteMode: String? = null,
    @Json(name = "byMode") val byMode: ModeStatsDto? = null,
)
