/*
 * Holds four user game statistics, each defaulting to zero when absent, mapped by Moshi from the
 * JSON keys named in the Json annotations.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserStatsDto(
  @Json(name = "gamesPlayed") val gamesPlayed: Int = 0,
  @Json(name = "gamesWon") val gamesWon: Int = 0,
  @Json(name = "winRate") val winRate: Double = 0.0,
  @Json(name = "totalEarnings") val totalEarnings: Double = 0.0
)
