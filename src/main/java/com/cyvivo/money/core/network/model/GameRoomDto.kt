package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response model for a game room.
 */
@JsonClass(generateAdapter = true)
data class GameRoomDto(
    // Read from "roomId"; "_id" is kept as a fallback.
    @Json(name = "roomId") val id: String? = null,
    @Json(name = "_id") val legacyId: String? = null,
    @Json(name = "mode") val mode: String,
    @Json(name = "status") val status: String,
    @Json(name = "players") val players: List<PlayerDto>,
    @Json(name = "currentTurn") val currentTurn: Int? = null,
    @Json(name = "turnStartTime") val turnStartTime: String? = null,
    @Json(name = "turnDuration") val turnDuration: Int = 30,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "startedAt") val startedAt: String? = null,
    @Json(name = "endedAt") val endedAt: String? = null,
    @Json(name = "gameStartTime") val gameStartTime: String? = null,
    @Json(name = "gameEndTime") val gameEndTime: String? = null,
    @Json(name = "entryFee") val entryFee: Double = 0.0,
    @Json(name = "prizePool") val prizePool: Double = 0.0,
    @Json(name = "gameDuration") val gameDuration: Int = 5
) {
    /**
     * Gets the room ID (server returns "roomId" though field is named "id"),
     * falling back to the legacy "_id" and then to an empty string.
     */
    fun getRoomId(): String = id ?: legacyId ?: ""
}
