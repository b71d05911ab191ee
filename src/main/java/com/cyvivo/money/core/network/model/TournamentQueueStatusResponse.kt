/*
 * Holds a queue status reply; queueStats stays null when the server omits it.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentQueueStatusResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "queueStats") val queueStats: QueueStatsDto? = null
)
