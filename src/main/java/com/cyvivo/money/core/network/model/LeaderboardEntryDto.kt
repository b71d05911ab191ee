/*
 * Describes one leaderboard row read from JSON: rank, userId and displayName must be present,
 * while avatar, dcp, gamesWon and winRate fall back to null or zero.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeaderboardEntryDto(
    @Json(name = "rank") val rank: Int,
    @Json(name = "userId") val userId: String,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "dcp") val dcp: Int = 0,
    @Json(name = "gamesWon") val gamesWon: Int = 0,
    @Json(name = "winRate") val winRate: Double = 0.0,
)
