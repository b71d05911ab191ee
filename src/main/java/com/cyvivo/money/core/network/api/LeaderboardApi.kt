/*
 * Declares the tournament endpoints as suspend functions, which Retrofit turns into HTTP calls
 * that decode into the network model types. Paths have no leading slash, so they resolve against
 * the base URL's path. Every tournament-specific call puts the same tournament id into its path.
 * The matchmaking calls are quick-match to enter the queue, queue-status to poll it, and cancel to
 * leave it.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.CancelQueueResponse
import com.cyvivo.money.core.network.model.JoinTournamentResponse
import com.cyvivo.money.core.network.model.TournamentDetailResponse
import com.cyvivo.money.core.network.model.TournamentHistoryResponse
import com.cyvivo.money.core.network.model.TournamentLeaderboardResponse
import com.cyvivo.money.core.network.model.TournamentQueueResponse
import com.cyvivo.money.core.network.model.TournamentQueueStatusResponse
import com.cyvivo.money.core.network.model.TournamentsResponse
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LeaderboardApi {

    // ── Tournaments ───────────────────────────────────────────────────────────

    /** Tournaments list */
    @GET("api/tournaments")
    suspend fun getTournaments(): TournamentsResponse

    /** Tournament detail */
    @GET("api/tournaments/{tournamentId}")
    suspend fun getTournamentDetails(
        @Path("tournamentId") tournamentId: String,
    ): TournamentDetailResponse

    /** Tournament leaderboard */
    @GET("api/tournaments/{tournamentId}/leaderboard")
    suspend fun getTournamentLeaderboard(
        @Path("tournamentId") tournamentId: String,
        @Query("limit") limit: Int = 50,
    ): TournamentLeaderboardResponse

    /** Join into a tournament */
    @POST("api/tournaments/{tournamentId}/join")
    suspend fun joinTournament(
        @Path("tournamentId") tournamentId: String,
    ): JoinTournamentResponse

    /** Enter matchmaking queue */
    @POST("api/tournaments/{tournamentId}/quick-match")
    suspend fun joinTournamentQueue(
        @Path("tournamentId") tournamentId: String,
    ): TournamentQueueResponse

    /** Queue status for a tournament */
    @GET("api/tournaments/{tournamentId}/queue-status")
    suspend fun getTournamentQueueStatus(
        @Path("tournamentId") tournamentId: String,
    ): TournamentQueueStatusResponse

    /** Cancel from matchmaking queue */
    @HTTP(method = "DELETE", path = "api/tournaments/{tournamentId}/queue/cancel")
    suspend fun cancelTournamentQueue(
        @Path("tournamentId") tournamentId: String,
    ): CancelQueueResponse

    /** Tournament history of the user */
    @GET("api/tournaments/my-history")
    suspend fun getMyTournamentHistory(
        @Query("limit") limit: Int = 20,
    ): TournamentHistoryResponse
}
