package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.AIGameResponseDto
import com.cyvivo.money.core.network.model.ApiResponse
import com.cyvivo.money.core.network.model.CreateAIGameRequest
import com.cyvivo.money.core.network.model.CreateRoomResponseDto
import com.cyvivo.money.core.network.model.GameHistoryDto
import com.cyvivo.money.core.network.model.GameRoomDto
import com.cyvivo.money.core.network.model.QuickMatchResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GameApi {

    /**
     * POST /api/game/quick-match
     * Starts matchmaking.
     */
    @POST("api/game/quick-match")
    suspend fun joinQuickMatch(@Body request: QuickMatchRequest): QuickMatchResponseDto

    /** DELETE /api/game/queue/cancel - cancels matchmaking */
    @HTTP(method = "DELETE", path = "api/game/queue/cancel", hasBody = false)
    suspend fun cancelMatch(): ApiResponse<Unit>

    /**
     * POST /api/game/room/create
     * Creates a new room.
     */
    @POST("api/game/room/create")
    suspend fun createRoom(@Body request: CreateRoomRequest): CreateRoomResponseDto

    /**
     * POST /api/game/room/join
     * Joins an existing room.
     */
    @POST("api/game/room/join")
    suspend fun joinRoom(@Body request: JoinRoomRequest): QuickMatchResponseDto

    /** GET /api/game/room/:roomId - get current room state */
    @GET("api/game/room/{roomId}")
    suspend fun getRoomDetails(@Path("roomId") roomId: String): ApiResponse<GameRoomDto>

    /**
     * POST /api/game/create-ai
     * Creates a new AI game.
     */
    @POST("api/game/create-ai")
    suspend fun createAIGame(@Body request: CreateAIGameRequest): AIGameResponseDto

    /**
     * POST /api/game/room/:roomId/roll-dice
     * The body is optional.
     */
    @POST("api/game/room/{roomId}/roll-dice")
    suspend fun rollDice(
        @Path("roomId") roomId: String,
        @Body request: RollDiceRequest? = null
    ): ApiResponse<RollDiceResponseDto>

    /** Same roll-dice request, sent without a body. */
    @POST("api/game/room/{roomId}/roll-dice")
    suspend fun rollDice(@Path("roomId") roomId: String): ApiResponse<RollDiceResponseDto>

    /**
     * POST /api/game/room/:roomId/move-piece
     */
    @POST("api/game/room/{roomId}/move-piece")
    suspend fun movePiece(
        @Path("roomId") roomId: String,
        @Body request: MovePieceRequest
    ): ApiResponse<MovePieceResponseDto>

    /**
     * POST /api/game/room/:roomId/skip-turn
     */
    @POST("api/game/room/{roomId}/skip-turn")
    suspend fun skipTurn(@Path("roomId") roomId: String): ApiResponse<SkipTurnResponseDto>

    // === Game History ===

    /**
     * GET /api/games/history (paginated).
     * Optional [mode] filter.
     */
    @GET("api/games/history")
    suspend fun getGameHistory(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("mode") mode: String? = null
    ): ApiResponse<List<GameHistoryDto>>

    /**
     * GET /api/games/history/:gameId - details for one game.
     */
    @GET("api/games/history/{gameId}")
    suspend fun getGameDetails(@Path("gameId") gameId: String): ApiResponse<GameHistoryDto>
}
