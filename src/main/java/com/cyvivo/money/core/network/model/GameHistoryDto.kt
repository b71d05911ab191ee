/*
 * Describes one played game as the server sends it in JSON. The `_id` key maps to `id`, and
 * `winnerId` is the only field that may be null or absent.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameHistoryDto(
    @Json(name = "_id") val id: String,
    @Json(name = "roomId") val roomId: String,
    @Json(name = "mode") val mode: String,
    @Json(name = "players") val players: List<PlayerDto>,
    @Json(name = "winnerId") val winnerId: String?,
    @Json(name = "result") val result: String,
    @Json(name = "entryFee") val entryFee: Double,
    @Json(name = "prize") val prize: Double,
    @Json(name = "playedAt") val playedAt: Long,
)
