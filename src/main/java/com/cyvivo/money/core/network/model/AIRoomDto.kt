/*
 * Holds one AI game room as read from or written to JSON by Moshi, with each property tied to the
 * key in its @Json name. Every property has a default, so a key missing from the payload takes
 * that default instead of failing.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only gameSeed and lastRoll are nullable, so an explicit JSON null is accepted for just those two
 * properties.
 */
@JsonClass(generateAdapter = true)
data class AIRoomDto(
    @Json(name = "roomId") val roomId: String = "",
    @Json(name = "mode") val mode: String = "ai",
    @Json(name = "status") val status: String = "WAITING",
    @Json(name = "gameSeed") val gameSeed: String? = null,
    @Json(name = "aiDifficulty") val aiDifficulty: String = "hard",
    @Json(name = "aiThinkingDelay") val aiThinkingDelay: Int = 1000,
    @Json(name = "players") val players: List<AIPlayerDto> = emptyList(),
    @Json(name = "currentTurn") val currentTurn: Int = 0,
    @Json(name = "turnCount") val turnCount: Int = 0,
    @Json(name = "rollCount") val rollCount: Int = 0,
    @Json(name = "diceRolls") val diceRolls: List<Int> = emptyList(),
    @Json(name = "lastRoll") val lastRoll: Int? = null,
    @Json(name = "consecutiveSixes") val consecutiveSixes: Int = 0,
    @Json(name = "createdAt") val createdAt: Long = 0,
    @Json(name = "updatedAt") val updatedAt: Long = 0,
    @Json(name = "startedAt") val startedAt: Long = 0,
)
