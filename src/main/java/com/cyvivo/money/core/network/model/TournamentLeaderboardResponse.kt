/*
 * Response body for a tournament leaderboard: a required success flag plus entries that default to
 * an empty list.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentLeaderboardResponse(
  @Json(name = "success") val success: Boolean,
  @Json(name = "leaderboard") val leaderboard: List<TournamentLeaderboardEntryDto> = emptyList(),
)
