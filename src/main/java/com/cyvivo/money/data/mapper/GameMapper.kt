/*
 * Maps game room, player and history DTOs to domain models, converting ISO-8601 timestamp strings
 * to epoch milliseconds and string codes to enums. Room and history mapping hand each player to
 * the player mapper, and unusable timestamps become null through the private parser.
 */
package com.cyvivo.money.data.mapper

import com.cyvivo.money.core.model.GameHistory
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.model.GameResult
import com.cyvivo.money.core.model.GameRoom
import com.cyvivo.money.core.model.Player
import com.cyvivo.money.core.model.RoomStatus
import com.cyvivo.money.core.network.model.GameHistoryDto
import com.cyvivo.money.core.network.model.GameRoomDto
import com.cyvivo.money.core.network.model.PlayerDto

import java.time.Instant

// Helper to parse ISO timestamps; empty or zero-date values yield null
private fun parseIsoTimestamp(timestamp: String?): Long? {
    // Null, empty and year-0001 placeholder strings return null before parsing, rather than
    // yielding a large negative epoch value.
    if (timestamp == null || timestamp.isEmpty() || timestamp.startsWith("0001-01-01")) return null
    // Strings that Instant.parse rejects, such as ones without a zone offset, also yield null
    // instead of throwing.
    return try {
        Instant.parse(timestamp).toEpochMilli()
    } catch (e: Exception) {
        null
    }
}

// DTO to Domain mappers for Game-related data

fun GameRoomDto.toDomain(): GameRoom {
    // Any mode containing 2p in either case is two-player and everything else is four-player. Both
    // in_progress and active mean IN_PROGRESS, and unknown statuses become CANCELLED. Only
    // createdAt falls back to 0L; the other timestamps stay null when missing or unparseable.
    return GameRoom(
        id = getRoomId(),
        mode = if (mode.contains("2p", true) || mode == "2P") GameMode.TWO_PLAYER else GameMode.FOUR_PLAYER,
        status = when (status.lowercase()) {
            "waiting" -> RoomStatus.WAITING
            "ready" -> RoomStatus.READY
            "in_progress" -> RoomStatus.IN_PROGRESS
            "active" -> RoomStatus.IN_PROGRESS
            "completed" -> RoomStatus.COMPLETED
            else -> RoomStatus.CANCELLED
        },
        players = players.map { it.toDomain() },
        currentTurn = currentTurn?.toString(),
        turnStartTime = parseIsoTimestamp(turnStartTime),
        turnDuration = turnDuration,
        createdAt = parseIsoTimestamp(createdAt) ?: 0L,
        startedAt = parseIsoTimestamp(startedAt),
        endedAt = parseIsoTimestamp(endedAt),
        entryFee = entryFee,
        prizePool = prizePool
    )
}

fun PlayerDto.toDomain(): Player {
    // playerIndex 2 with position 1 gives position 2, while playerIndex 0 with position 3 gives 3.
    return Player(
        id = playerId,
        name = playerName,
        avatar = avatar,
        position = playerIndex.takeIf { it > 0 } ?: position, // Use playerIndex if positive, otherwise position
        score = score,
        isConnected = isConnected,
        isReady = isReady,
        result = result?.let {
            // A null result stays null; any non-null value other than WIN or LOSS counts as DRAW.
            when (it) {
                "WIN" -> com.cyvivo.money.core.model.GameResult.WIN
                "LOSS" -> com.cyvivo.money.core.model.GameResult.LOSS
                else -> com.cyvivo.money.core.model.GameResult.DRAW
            }
        }
    )
}

/**
 * Unlike in the player mapper, result is always set here, and unrecognised values become DRAW.
 */
fun GameHistoryDto.toDomain(): GameHistory {
    return GameHistory(
        id = id,
        roomId = roomId,
        mode = if (mode == "2P" || mode.contains("2p", true)) GameMode.TWO_PLAYER else GameMode.FOUR_PLAYER,
        players = players.map { it.toDomain() },
        winnerId = winnerId,
        result = when (result) {
            "WIN" -> com.cyvivo.money.core.model.GameResult.WIN
            "LOSS" -> com.cyvivo.money.core.model.GameResult.LOSS
            else -> com.cyvivo.money.core.model.GameResult.DRAW
        },
        entryFee = entryFee,
        prize = prize,
        playedAt = playedAt
    )
}
