/*
 * Holds one game-history entry as read from JSON by Moshi, with timestamps kept as unparsed
 * strings and both a single opponent and a player list left nullable.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter applies the Kotlin defaults below when a key is absent, so a missing
 * result reads as "draw" and numbers as zero. A missing id fails parsing, and an explicit JSON
 * null for any non-nullable field also throws.
 */
@JsonClass(generateAdapter = true)
data class GameHistoryItemDto(
    @Json(name = "id") val id: String,
    @Json(name = "matchId") val matchId: String? = null,
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "mode") val mode: String = "2p",
    @Json(name = "entryFee") val entryFee: Double = 0.0,
    @Json(name = "prizeWon") val prizeWon: Double = 0.0,
    @Json(name = "winningAmount") val winningAmount: Double = 0.0,
    @Json(name = "result") val result: String = "draw",
    @Json(name = "placement") val placement: Int = 0,
    @Json(name = "dcpEarned") val dcpEarned: Int = 0,
    @Json(name = "dcpLost") val dcpLost: Int = 0,
    @Json(name = "totalMoves") val totalMoves: Int = 0,
    @Json(name = "captures") val captures: Int = 0,
    @Json(name = "opponent") val opponent: GameOpponentDto? = null,
    @Json(name = "players") val players: List<GameOpponentDto>? = null,
    @Json(name = "duration") val duration: Int = 0,
    @Json(name = "endedAt") val endedAt: String? = null,
    @Json(name = "finishedAt") val finishedAt: String? = null,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "startedAt") val startedAt: String? = null
)
