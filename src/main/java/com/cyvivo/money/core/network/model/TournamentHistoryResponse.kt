/*
 * Holds the success flag and the history entries; history defaults to an empty list when absent.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentHistoryResponse(
  @Json(name = "success") val success: Boolean,
  @Json(name = "history") val history: List<TournamentHistoryEntryDto> = emptyList()
)
