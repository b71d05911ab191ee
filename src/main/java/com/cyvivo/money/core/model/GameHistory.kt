/*
 * Serializable record of one played game: room, mode, players, winner, result, entry fee, prize
 * and time played.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * A null winnerId lets a record exist with no winning player.
 */
@Serializable
data class GameHistory(
    val id: String,
    val roomId: String,
    val mode: GameMode,
    val players: List<Player>,
    val winnerId: String?,
    val result: GameResult,
    val entryFee: Double,
    val prize: Double,
    val playedAt: Long
)
