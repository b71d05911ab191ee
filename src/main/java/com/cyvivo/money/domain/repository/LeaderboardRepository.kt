package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.QueueStats
import com.cyvivo.money.core.model.Tournament
import com.cyvivo.money.core.model.TournamentDetail
import com.cyvivo.money.core.model.TournamentHistoryEntry
import com.cyvivo.money.core.model.TournamentLeaderboardEntry
import com.cyvivo.money.core.model.TournamentMatchResult

import kotlinx.coroutines.flow.Flow

/**
 * Tournaments are available both reactively through tournaments and one-shot through
 * getTournaments. Detail lookups wrap a nullable value, so success does not guarantee a
 * tournament. joinTournament reports a Boolean inside Result, so a successful call may still carry
 * false. The leaderboard defaults to 50 entries, history to 20.
 */
interface LeaderboardRepository {

    /** All tournaments as a reactive Flow */
    val tournaments: Flow<List<Tournament>>

    /** Fetch all tournaments once */
    suspend fun getTournaments(): Result<List<Tournament>>

    /** Fetch a single tournament detail */
    suspend fun getTournamentDetail(tournamentId: String): Result<TournamentDetail?>

    /** Get leaderboard for a tournament */
    suspend fun getTournamentLeaderboard(
        tournamentId: String,
        limit: Int = 50,
    ): Result<List<TournamentLeaderboardEntry>>

    /** Join a tournament */
    suspend fun joinTournament(tournamentId: String): Result<Boolean>

    /** Get queue status for a tournament */
    suspend fun getTournamentQueueStatus(tournamentId: String): Result<QueueStats>

    /** Join tournament queue */
    suspend fun joinTournamentQueue(tournamentId: String): Result<TournamentMatchResult>

    /** Cancel tournament queue entry */
    suspend fun cancelTournamentQueue(tournamentId: String): Result<Unit>

    /** Get tournament history for the current user */
    suspend fun getTournamentHistory(limit: Int = 20): Result<List<TournamentHistoryEntry>>
}
