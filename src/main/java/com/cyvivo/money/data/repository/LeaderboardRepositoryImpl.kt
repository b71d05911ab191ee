package com.cyvivo.money.data.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.QueueStats
import com.cyvivo.money.core.model.Tournament
import com.cyvivo.money.core.model.TournamentDetail
import com.cyvivo.money.core.model.TournamentHistoryEntry
import com.cyvivo.money.core.model.TournamentLeaderboardEntry
import com.cyvivo.money.core.model.TournamentMatchResult
import com.cyvivo.money.core.network.api.LeaderboardApi
import com.cyvivo.money.data.mapper.toDomain
import com.cyvivo.money.domain.repository.LeaderboardRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implementation of LeaderboardRepository.
 * - Manages tournament/leaderboard data operations
 * - Uses extension functions for mapping
 */
@Singleton
class LeaderboardRepositoryImpl @Inject constructor(
    private val leaderboardApi: LeaderboardApi
) : LeaderboardRepository {

    /**
     * Starts empty and keeps its last value when a later fetch fails or returns success false, so
     * it can differ from what getTournaments just returned.
     */
    private val _tournaments = MutableStateFlow<List<Tournament>>(emptyList())
    override val tournaments: Flow<List<Tournament>> = _tournaments.asStateFlow()

    // ==================== Tournament Operations ====================

    override suspend fun getTournaments(): Result<List<Tournament>> {
        return try {
            val response = leaderboardApi.getTournaments()
            // An unsuccessful response returns an empty Success but leaves the cached flow
            // untouched.
            val tournaments = if (response.success) {
                val mapped = response.tournaments.map { it.toDomain() }
                // The flow is updated before the Success is returned, so collectors already hold
                // the same list the caller receives.
                _tournaments.value = mapped
                mapped
            } else {
                emptyList()
            }
            Result.Success(tournaments)
        } catch (e: Throwable) {
            // Any exception from the call or the mapping, other than cancellation, becomes
            // Result.Error carrying its message, so these methods throw only when cancelled.
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Throwing inside the try reuses the common catch, so a success false response or a null
     * tournament becomes Result.Error carrying the server's error text or the fallback message.
     */
    override suspend fun getTournamentDetail(tournamentId: String): Result<TournamentDetail> {
        return try {
            val response = leaderboardApi.getTournamentDetails(tournamentId)
            val tournament = response.tournament
            if (response.success && tournament != null) {
                Result.Success(tournament.toDomain())
            } else {
                throw Exception(response.error ?: "Failed to get tournament details")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun joinTournament(tournamentId: String): Result<Boolean> {
        return try {
            val response = leaderboardApi.joinTournament(tournamentId)
            if (response.success) {
                // The Boolean reports a new join: alreadyJoined true gives Success(false), and
                // false gives Success(true). Both count as success.
                Result.Success(!response.alreadyJoined)
            } else {
                // Join failures read the message field, not error as the detail call does.
                throw Exception(response.message ?: "Failed to join tournament")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getTournamentLeaderboard(
        tournamentId: String,
        limit: Int
    ): Result<List<TournamentLeaderboardEntry>> {
        return try {
            // The limit is passed through unchanged, with no check here for zero or negative
            // values.
            val response = leaderboardApi.getTournamentLeaderboard(tournamentId, limit)
            val leaderboard = if (response.success) {
                response.leaderboard.map { it.toDomain() }
            } else {
                emptyList()
            }
            Result.Success(leaderboard)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    // ==================== Tournament Queue Operations ====================

    override suspend fun joinTournamentQueue(tournamentId: String): Result<TournamentMatchResult> {
        return try {
            val response = leaderboardApi.joinTournamentQueue(tournamentId)
            // The response's success flag is not checked here. The whole response is mapped, so a
            // refused queue join still arrives as Success.
            Result.Success(response.toDomain())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun cancelTournamentQueue(tournamentId: String): Result<Unit> {
        return try {
            // The response is ignored. Any call that returns without throwing counts as a
            // cancelled queue entry.
            leaderboardApi.cancelTournamentQueue(tournamentId)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getTournamentQueueStatus(tournamentId: String): Result<QueueStats> {
        return try {
            val response = leaderboardApi.getTournamentQueueStatus(tournamentId)
            val queueStats = response.queueStats
            // A failed status or missing stats yields a default QueueStats() inside Success, so
            // callers cannot tell it apart from a real empty queue.
            val stats = if (response.success && queueStats != null) {
                queueStats.toDomain()
            } else {
                QueueStats()
            }
            Result.Success(stats)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    // ==================== Tournament History ====================

    override suspend fun getTournamentHistory(limit: Int): Result<List<TournamentHistoryEntry>> {
        return try {
            val response = leaderboardApi.getMyTournamentHistory(limit)
            val history = if (response.success) {
                response.history.map { it.toDomain() }
            } else {
                emptyList()
            }
            Result.Success(history)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }
}
