package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.ApiResponse
import com.cyvivo.money.core.network.model.GameHistoryDetailDto
import com.cyvivo.money.core.network.model.GameHistoryListDto
import com.cyvivo.money.core.network.model.UserStatisticsDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's finished games and statistics.
 */
interface HistoryApi {

    /** GET /api/game/history — one page of finished games, newest first */
    @GET("api/game/history")
    suspend fun getGameHistory(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("mode") mode: String? = null,
        @Query("result") result: String? = null,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("refresh") refresh: Boolean = false,
    ): GameHistoryListDto

    /** GET /api/game/history/{matchId} — one game with its players and stats */
    @GET("api/game/history/{matchId}")
    suspend fun getMatchDetails(@Path("matchId") matchId: String): ApiResponse<GameHistoryDetailDto>

    /** GET /api/game/stats — totals over all the user's games */
    @GET("api/game/stats")
    suspend fun getUserStats(): ApiResponse<UserStatisticsDto>
}
