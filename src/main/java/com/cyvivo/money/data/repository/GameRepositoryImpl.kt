/*
 * Wraps the game HTTP API and the socket layer behind GameRepository, turning each call into a
 * Result and holding the current room and AI game as shared state flows. Calls that produce a room
 * (quick match, create, join) follow the same path. Each sends its request and turns HTTP errors
 * into readable messages through parseHttpError. It then fetches full room details by id,
 * publishes the room to currentRoom, and connects the socket to join that room. Every suspend
 * method catches all throwables into Result.Error but rethrows CancellationException. leaveRoom
 * clears both the room and the AI game state, and observeRoom reads the same room flow.
 */
package com.cyvivo.money.data.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.AIGameResult
import com.cyvivo.money.core.model.AIPlayer
import com.cyvivo.money.core.model.AIRoom
import com.cyvivo.money.core.model.AISettings
import com.cyvivo.money.core.model.GameHistory
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.model.GameRoom
import com.cyvivo.money.core.model.MatchmakingStatus
import com.cyvivo.money.core.network.api.CreateRoomRequest
import com.cyvivo.money.core.network.api.GameApi
import com.cyvivo.money.core.network.api.JoinRoomRequest
import com.cyvivo.money.core.network.api.QuickMatchRequest
import com.cyvivo.money.core.network.model.CreateAIGameRequest
import com.cyvivo.money.core.socket.SocketManager
import com.cyvivo.money.data.mapper.toDomain
import com.cyvivo.money.domain.repository.GameRepository
import com.cyvivo.money.domain.repository.MatchPollPlayer
import com.cyvivo.money.domain.repository.MatchPollResult
import com.cyvivo.money.domain.usecase.game.InsufficientBalanceException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

import org.json.JSONObject

import retrofit2.HttpException

import timber.log.Timber

/**
 * Singleton scope makes the three state flows below one shared store, so a room published by one
 * caller is seen by every collector of currentRoom or observeRoom.
 */
@Singleton
class GameRepositoryImpl @Inject constructor(
    private val gameApi: GameApi,
    private val socketManager: SocketManager
) : GameRepository {

    /**
     * Starts null; within this class it is only written by cancelMatch, which resets it to null.
     */
    private val _matchmakingStatus = MutableStateFlow<MatchmakingStatus?>(null)
    override val matchmakingStatus: Flow<MatchmakingStatus?> = _matchmakingStatus.asStateFlow()

    /**
     * Holds the room last set by joinQuickMatch, createRoom or joinRoom; leaveRoom sets it back to
     * null.
     */
    private val _currentRoom = MutableStateFlow<GameRoom?>(null)
    override val currentRoom: Flow<GameRoom?> = _currentRoom.asStateFlow()

    /**
     * Set only by a successful createAIGame and cleared by leaveRoom.
     */
    private val _currentAIGame = MutableStateFlow<AIGameResult?>(null)
    override val currentAIGame: Flow<AIGameResult?> = _currentAIGame.asStateFlow()

    override suspend fun joinQuickMatch(entryFee: Double, mode: GameMode): Result<GameRoom> {
        return try {
            // Any mode other than TWO_PLAYER is sent as the four-player code, so a new GameMode
            // value would map to 4p.
            val modeStr = if (mode == GameMode.TWO_PLAYER) "2p" else "4p"
            Timber.d("Joining quick match: entryFee=$entryFee, mode=$modeStr")

            // The inner try only catches HttpException so status codes can be mapped; whatever it
            // throws falls to the outer catch and becomes Result.Error.
            val dto = try {
                gameApi.joinQuickMatch(
                    QuickMatchRequest(
                        entryFee = entryFee,
                        mode = modeStr
                    )
                )
            } catch (e: retrofit2.HttpException) {
                val errorMessage = parseHttpError(e, "Failed to join match")
                // Example: a 402 reply throws InsufficientBalanceException carrying entryFee, 0.0
                // and the parsed server message. The outer catch wraps it, so callers get
                // Result.Error whose throwable is that exception and can branch on its type. A 401
                // replaces the server text with a fixed re-login message.
                when (e.code()) {
                    402 -> throw InsufficientBalanceException(entryFee, 0.0, errorMessage)
                    401 -> throw Exception("Session expired. Please login again.")
                    else -> throw Exception(errorMessage)
                }
            }
            Timber.d("Quick match response: success=${dto.success}, roomId=${dto.roomId}")

            // A success flag without a roomId counts as failure here, unlike joinQueue, which
            // accepts it.
            if (dto.success && dto.roomId != null) {
                // Fetch full room details
                val roomResponse = gameApi.getRoomDetails(dto.roomId)
                val roomDto = roomResponse.data ?: throw Exception("Room details not found")
                val room = roomDto.toDomain()
                // The room is published before the socket step, so currentRoom already holds it
                // even if a later socket call throws and the method returns Error.
                _currentRoom.value = room

                // Ensure socket is connected and join the room's socket
                val connected = socketManager.ensureConnected()
                Timber.d("Socket connected for quick match: $connected")
                // A failed socket connection does not fail the call: the room is still returned as
                // Success, only without joining the socket room.
                if (connected) {
                    socketManager.joinRoom(room.id)
                    Timber.d("Joined socket room: ${room.id}")
                }

                Result.Success(room)
            } else {
                throw Exception(dto.errorMessage ?: "Failed to join match")
            }
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation working; catching Throwable alone would turn
            // a cancelled call into an Error result.
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun joinQueue(entryFee: Double, mode: GameMode): Result<Unit> {
        return try {
            val modeStr = if (mode == GameMode.TWO_PLAYER) "2p" else "4p"
            Timber.d("Joining matchmaking queue: entryFee=$entryFee, mode=$modeStr")

            // Uses the same quick-match endpoint as joinQuickMatch but only reports whether the
            // request was accepted. Every HTTP error gets the parsed message, with no status-code
            // mapping.
            val dto = try {
                gameApi.joinQuickMatch(
                    QuickMatchRequest(
                        entryFee = entryFee,
                        mode = modeStr
                    )
                )
            } catch (e: retrofit2.HttpException) {
                throw Exception(parseHttpError(e, "Failed to join queue"))
            }
            Timber.d("Join queue response: success=${dto.success}, roomId=${dto.roomId}")

            if (dto.success) {
                // A roomId in the reply is only logged; no room is fetched or published, so no
                // room state changes here.
                if (dto.roomId != null) {
                    Timber.d("Already matched! roomId=${dto.roomId}")
                }
                Result.Success(Unit)
            } else {
                throw Exception(dto.errorMessage ?: "Failed to join queue")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun pollMatchStatus(entryFee: Double, mode: GameMode): Result<MatchPollResult> {
        return try {
            val modeStr = if (mode == GameMode.TWO_PLAYER) "2p" else "4p"
            Timber.d("Polling match status via checkOnly: entryFee=$entryFee, mode=$modeStr")

            // checkOnly = true asks the same endpoint for status. HttpException is not run through
            // parseHttpError here, so an HTTP failure's Error carries the exception's own message.
            val dto = gameApi.joinQuickMatch(
                QuickMatchRequest(entryFee = entryFee, mode = modeStr, checkOnly = true)
            )
            Timber.d("Poll response: success=${dto.success}, roomId=${dto.roomId}")

            // Matched needs both success and a roomId. Every other reply, including a failed one,
            // gives Success with matched = false rather than an Error.
            val result = if (dto.success && dto.roomId != null) {
                MatchPollResult(
                    matched = true,
                    roomId = dto.roomId,
                    players = dto.players?.map {
                        // players stays null when the reply has none, instead of becoming an empty
                        // list.
                        MatchPollPlayer(it.playerId, it.playerName, it.avatar)
                    }
                )
            } else {
                MatchPollResult(matched = false, roomId = null, players = null)
            }
            Result.Success(result)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun cancelMatch(): Result<Unit> {
        return try {
            // The server cancel runs first; if it throws, the socket cancel and the status reset
            // are skipped and the result is Error.
            gameApi.cancelMatch()
            socketManager.cancelMatchmaking()
            _matchmakingStatus.value = null
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun createRoom(mode: GameMode): Result<GameRoom> {
        return try {
            // Room creation uses its own mode codes, separate from the quick-match ones. The
            // player count comes from the same check: TWO_PLAYER gives 2, anything else 4.
            val modeStr = if (mode == GameMode.TWO_PLAYER) "quick-2p" else "quick-4p"
            val playerCount = if (mode == GameMode.TWO_PLAYER) 2 else 4
            Timber.d("Creating room: mode=$modeStr, playerCount=$playerCount")

            val dto = try {
                gameApi.createRoom(
                    CreateRoomRequest(
                        mode = modeStr,
                        playerCount = playerCount
                    )
                )
            } catch (e: retrofit2.HttpException) {
                throw Exception(parseHttpError(e, "Failed to create room"))
            }
            Timber.d("Create room response: success=${dto.success}, roomId=${dto.roomId}")

            if (dto.success && dto.roomId != null) {
                // Fetch full room details
                val roomResponse = gameApi.getRoomDetails(dto.roomId)
                val roomDto = roomResponse.data ?: throw Exception("Room details not found")
                val room = roomDto.toDomain()
                _currentRoom.value = room

                // Ensure socket is connected and join the room
                val connected = socketManager.ensureConnected()
                Timber.d("Socket connected for created room: $connected")
                if (connected) {
                    socketManager.joinRoom(room.id)
                    Timber.d("Joined socket room: ${room.id}")
                }

                Result.Success(room)
            } else {
                throw Exception(dto.errorMessage ?: "Failed to create room")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun joinRoom(roomId: String): Result<GameRoom> {
        return try {
            Timber.d("Joining room: roomId=$roomId")

            val dto = try {
                gameApi.joinRoom(JoinRoomRequest(roomId = roomId))
            } catch (e: retrofit2.HttpException) {
                throw Exception(parseHttpError(e, "Failed to join room"))
            }
            Timber.d("Join room response: success=${dto.success}, roomId=${dto.roomId}")

            if (dto.success) {
                // Fetch full room details
                val actualRoomId = dto.roomId ?: roomId
                val roomResponse = gameApi.getRoomDetails(actualRoomId)
                val roomDto = roomResponse.data ?: throw Exception("Room details not found")
                val room = roomDto.toDomain()
                _currentRoom.value = room

                // Ensure socket is connected and join the room
                val connected = socketManager.ensureConnected()
                Timber.d("Socket connected for join room: $connected")
                if (connected) {
                    socketManager.joinRoom(room.id)
                    Timber.d("Joined socket room: ${room.id}")
                }

                Result.Success(room)
            } else {
                throw Exception(dto.errorMessage ?: "Failed to join room")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun leaveRoom(roomId: String): Result<Unit> {
        return try {
            // Only the socket room is left; no HTTP call is made. Room and AI game state are both
            // cleared, whichever kind of game was active.
            socketManager.leaveRoom(roomId)
            _currentRoom.value = null
            _currentAIGame.value = null
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getRoomDetails(roomId: String): Result<GameRoom> {
        return try {
            Timber.d("Getting room details: roomId=$roomId")

            // Read-only: the fetched room is returned but not published to currentRoom.
            val roomResponse = gameApi.getRoomDetails(roomId)
            val roomDto = roomResponse.data ?: throw Exception("Room details not found")
            val room = roomDto.toDomain()

            Result.Success(room)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getGameHistory(page: Int, limit: Int, mode: GameMode?): Result<List<GameHistory>> {
        return try {
            // History filters use upper-case codes, unlike the lower-case quick-match codes; a
            // null mode passes null through to the API call.
            val modeStr = if (mode == null) null else if (mode == GameMode.TWO_PLAYER) "2P" else "4P"
            val response = gameApi.getGameHistory(page, limit, modeStr)

            // An unsuccessful reply or missing data gives an empty Success list rather than an
            // Error, so callers cannot tell it from a real empty history.
            val historyList = if (response.success && response.data != null) {
                response.data.map { it.toDomain() }
            } else {
                emptyList()
            }

            Result.Success(historyList)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getGameDetails(gameId: String): Result<GameHistory> {
        return try {
            val response = gameApi.getGameDetails(gameId)

            // Unlike history, a failed reply here becomes an Error with the server message or a
            // fallback text.
            if (response.success && response.data != null) {
                Result.Success(response.data.toDomain())
            } else {
                throw Exception(response.message ?: "Failed to get game details")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun createAIGame(): Result<AIGameResult> {
        return try {
            Timber.d("Creating AI game")

            val dto = try {
                gameApi.createAIGame(
                    CreateAIGameRequest()
                )
            } catch (e: retrofit2.HttpException) {
                throw Exception(parseHttpError(e, "Failed to create AI game"))
            }
            Timber.d("AI game response: success=${dto.success}, roomId=${dto.roomId}")

            // A failed reply ignores any server message and always uses the fixed text.
            if (dto.success) {
                Timber.d("AI game created: roomId=${dto.roomId}, players=${dto.room.players.size}")
                // The DTO is copied field by field into domain types. gameId falls back to roomId,
                // and each player's playerIndex comes from its position in the returned list, not
                // from the reply. Every missing aiSettings field gets its own default; for
                // example, no thinkingDelay gives 1000.
                val result = AIGameResult(
                    gameId = dto.gameId ?: dto.roomId,
                    roomId = dto.roomId,
                    room = AIRoom(
                        roomId = dto.room.roomId,
                        mode = dto.room.mode,
                        status = dto.room.status,
                        gameSeed = dto.room.gameSeed,
                        aiDifficulty = dto.room.aiDifficulty,
                        aiThinkingDelay = dto.room.aiThinkingDelay,
                        players = dto.room.players.mapIndexed { index, player ->
                            AIPlayer(
                                userId = player.userId,
                                displayName = player.displayName,
                                avatar = player.avatar,
                                playerIndex = index,
                                color = player.color,
                                pawns = player.pawns,
                                isAI = player.isAI,
                                state = player.state
                            )
                        },
                        currentTurn = dto.room.currentTurn,
                        turnCount = dto.room.turnCount,
                        rollCount = dto.room.rollCount,
                        diceRolls = dto.room.diceRolls,
                        lastRoll = dto.room.lastRoll,
                        consecutiveSixes = dto.room.consecutiveSixes,
                        createdAt = dto.room.createdAt,
                        updatedAt = dto.room.updatedAt,
                        startedAt = dto.room.startedAt
                    ),
                    aiSettings = AISettings(
                        displayName = dto.aiSettings?.displayName ?: "CyviVo AI",
                        avatar = dto.aiSettings?.avatar ?: "/user/user24.png",
                        difficulty = dto.aiSettings?.difficulty ?: "hard",
                        thinkingDelay = dto.aiSettings?.thinkingDelay ?: 1000
                    )
                )
                // Publishing before returning lets collectors of currentAIGame see the game as
                // soon as creation succeeds.
                _currentAIGame.value = result
                Timber.d("AI game ready, emitting result: gameId=${result.gameId}")
                Result.Success(result)
            } else {
                throw Exception("Failed to create AI game")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override fun observeRoom(roomId: String): Flow<GameRoom> {
        // Emits each non-null current room. The null written by leaveRoom is dropped, so a
        // collector keeps its last room instead of seeing a clear.
        return _currentRoom.filterNotNull()
    }

    /**
     * Parse error message from HTTP error response body.
     */
    private fun parseHttpError(e: retrofit2.HttpException, fallback: String): String {
        // Any failure while reading or parsing the body, such as a body that is not JSON, is
        // logged and yields the fallback.
        return try {
            val errorBody = e.response()?.errorBody()?.string()
            if (errorBody != null) {
                val json = JSONObject(errorBody)
                // Tries the message key, then error, then the caller's fallback text.
                json.optString("message", null) ?: json.optString("error", null) ?: fallback
            } else {
                fallback
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Failed to parse HTTP error body")
            fallback
        }
    }
}
