/*
 * Holds one game's history record: mode, entry fee, prize pool, status, winner, players, turn and
 * capture counts, duration, and the start and end times kept as strings.
 */
package com.cyvivo.money.domain.repository

data class GameHistoryDetail(
    val id: String,
    val mode: String,
    val entryFee: Double,
    val prizePool: Double,
    val status: String,
    val winnerName: String?,
    val players: List<MatchPlayer>,
    val totalTurns: Int,
    val totalCaptures: Int,
    val duration: Int,
    val startedAt: String?,
    val endedAt: String?,
)
