/*
 * Holds the two queue counts from keys queue2p and queue4p, each defaulting to 0.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueueStatsDto(
    @Json(name = "queue2p") val queue2p: Int = 0,
    @Json(name = "queue4p") val queue4p: Int = 0,
)
