/*
 * Holds one leaderboard row for Moshi's generated adapter; only odId is required, and missing
 * optional keys fall back to null or zero.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentLeaderboardEntryDto(
    @Json(name = "odId") val odId: String,
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "totalDcp") val totalDcp: Int = 0,
    @Json(name = "gamesPlayed") val gamesPlayed: Int = 0,
    @Json(name = "wins") val wins: Int = 0,
    @Json(name = "rank") val rank: Int = 0,
)
