/*
 * One tournament prize: a required rank and amount plus an optional description, with a
 * Moshi-generated adapter.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentPrizeDto(
  @Json(name = "rank") val rank: Int,
  @Json(name = "prize") val prize: Double,
  @Json(name = "description") val description: String? = null,
)
