/*
 * Carries four integer counters (matches played and won, coins spent, points earned), each
 * defaulting to zero, mapped by Moshi from the keys in the Json annotations.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletSummaryDto(
  @Json(name = "totalMatchesPlayed") val totalMatchesPlayed: Int = 0,
  @Json(name = "totalMatchesWon") val totalMatchesWon: Int = 0,
  @Json(name = "coinsSpent") val coinsSpent: Int = 0,
  @Json(name = "pointsEarned") val pointsEarned: Int = 0
)
