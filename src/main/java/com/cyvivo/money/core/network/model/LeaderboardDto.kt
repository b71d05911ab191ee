package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ============================================================
// LEADERBOARD DTO MODELS
// ============================================================

/**
 * Leaderboard response
 */
@JsonClass(generateAdapter = true)
data class LeaderboardDto(
    @Json(name = "leaderboard") val leaderboard: List<LeaderboardEntryDto>,
    @Json(name = "userRank") val userRank: UserRankDto? = null,
    @Json(name = "period") val period: String,
    @Json(name = "updatedAt") val updatedAt: String? = null
)
