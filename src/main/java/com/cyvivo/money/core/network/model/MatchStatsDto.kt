/*
 * Holds the match totals for turns, captures and duration, and each one defaults to 0 when absent
 * from the JSON.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchStatsDto(
    @Json(name = "totalTurns")    val totalTurns: Int = 0,
    @Json(name = "totalCaptures") val totalCaptures: Int = 0,
    @Json(name = "duration")      val duration: Int = 0,
)
