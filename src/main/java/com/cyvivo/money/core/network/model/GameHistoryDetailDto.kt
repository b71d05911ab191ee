/*
 * Moshi-mapped detail record for one finished or running game: id, mode, fees, status, optional
 * winner and stats, player list, and start/end times kept as raw strings.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults on entryFee, prizePool, winner, players, stats and the time fields let JSON omit them;
 * id, mode and status have none and must be present.
 */
@JsonClass(generateAdapter = true)
data class GameHistoryDetailDto(
    @Json(name = "id") val id: String,
    @Json(name = "mode") val mode: String,
    @Json(name = "entryFee") val entryFee: Double = 0.0,
    @Json(name = "prizePool") val prizePool: Double = 0.0,
    @Json(name = "status") val status: String,
    @Json(name = "winner") val winner: WinnerDto? = null,
    @Json(name = "players") val players: List<MatchPlayerDto> = emptyList(),
    @Json(name = "stats") val stats: MatchStatsDto? = null,
    @Json(name = "startedAt") val startedAt: String? = null,
    @Json(name = "endedAt") val endedAt: String? = null,
)
