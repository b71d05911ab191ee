/*
 * Holds the reply to a tournament queue request; only success is required, and every other field
 * falls back to null when its key is absent.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentQueueResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "roomId") val roomId: String? = null,
    @Json(name = "players") val players: List<Any>? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "queuePosition") val queuePosition: Int? = null,
    @Json(name = "mode") val mode: String? = null
)
