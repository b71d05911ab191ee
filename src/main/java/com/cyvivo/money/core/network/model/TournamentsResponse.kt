/*
 * Holds a tournaments reply, where a missing tournaments key yields an empty list instead of an
 * error.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentsResponse(
  @Json(name = "success") val success: Boolean,
  @Json(name = "tournaments") val tournaments: List<TournamentItemDto> = emptyList(),
)
