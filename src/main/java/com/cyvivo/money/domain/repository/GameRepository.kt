package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.AIGameResult
import com.cyvivo.money.core.model.GameHistory
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.model.GameRoom
import com.cyvivo.money.core.model.MatchmakingStatus

import kotlinx.coroutines.flow.Flow

/**
 * Game repository interface for Ludo game operations.
 */
interface GameRepository {

    // ===== Matchmaking =====

    /** Current matchmaking status as a reactive Flow (null when not in queue) */
    val matchmakingStatus: Flow<MatchmakingStatus?>

    /**
     * Join a matchmaking queue for quick match.
     */
    suspend fun joinQueue(entryFee: Double, mode: GameMode): Result<Unit>

    /**
     * Quick-match: matchmaking that returns the matched GameRoom.
     */
    suspend fun joinQuickMatch(entryFee: Double, mode: GameMode): Result<GameRoom>

    /**
     * Poll for match status (single check).
     */
    suspend fun pollMatchStatus(entryFee: Double, mode: GameMode): Result<MatchPollResult>

    /**
     * Cancel the current matchmaking queue entry.
     */
    suspend fun cancelMatch(): Result<Unit>

    // ===== Room management =====

    /** Observe the current room's real-time state (null when not in a room) */
    val currentRoom: Flow<GameRoom?>

    /**
     * Create a new private room.
     */
    suspend fun createRoom(mode: GameMode): Result<GameRoom>

    /**
     * Join an existing room by ID.
     */
    suspend fun joinRoom(roomId: String): Result<GameRoom>

    /**
     * Leave a room.
     */
    suspend fun leaveRoom(roomId: String): Result<Unit>

    /**
     * Get room details by ID.
     */
    suspend fun getRoomDetails(roomId: String): Result<GameRoom>

    /**
     * Observe room state changes.
     */
    fun observeRoom(roomId: String): Flow<GameRoom?>

    // ===== AI Games =====

    /** Current AI game state (null when not in an AI game) */
    val currentAIGame: Flow<AIGameResult?>

    /**
     * Create a new AI practice game.
     */
    suspend fun createAIGame(): Result<AIGameResult>

    // ===== History & Details =====

    /** Get game history for the current user with pagination */
    suspend fun getGameHistory(
        page: Int = 1,
        limit: Int = 20,
        mode: GameMode? = null,
    ): Result<List<GameHistory>>

    /** Get full game details */
    suspend fun getGameDetails(gameId: String): Result<GameHistory?>
}
