/*
 * Serializable game room state holding mode, status, players, turn timing and money fields, with
 * read-only flags derived from player count and status.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GameRoom(
    val id: String,
    val mode: GameMode,
    val status: RoomStatus,
    val players: List<Player>,
    val currentTurn: String? = null,
    val turnStartTime: Long? = null,
    val turnDuration: Int = 30,
    val createdAt: Long,
    val startedAt: Long? = null,
    val endedAt: Long? = null,
    val entryFee: Double = 0.0,
    val prizePool: Double = 0.0,
) {
    /**
     * Uses ">=" so a list at or above mode.playerCount counts as full; for example, 4 players with
     * playerCount 4 gives true.
     */
    val isFull: Boolean
        get() = players.size >= mode.playerCount

    val isStarted: Boolean
        get() = status == RoomStatus.IN_PROGRESS

    val isEnded: Boolean
        get() = status == RoomStatus.COMPLETED || status == RoomStatus.CANCELLED
}
