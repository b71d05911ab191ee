/*
 * Adapts the remote history API to the domain history repository. Each of the three suspend
 * methods calls one API method, checks or reshapes the returned DTO into domain models, and wraps
 * the outcome in Result.Success. Any failure becomes Result.Error, except coroutine cancellation,
 * which is rethrown so the caller's scope still cancels. The class holds no state beyond the
 * injected API, so its methods do not depend on each other or on call order.
 */
package com.cyvivo.money.data.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.network.api.HistoryApi
import com.cyvivo.money.domain.repository.GameHistoryDetail
import com.cyvivo.money.domain.repository.GameHistoryItem
import com.cyvivo.money.domain.repository.GameHistoryResult
import com.cyvivo.money.domain.repository.HistoryPlayerInfo
import com.cyvivo.money.domain.repository.HistoryRepository
import com.cyvivo.money.domain.repository.MatchPlayer
import com.cyvivo.money.domain.repository.UserStatistics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

import timber.log.Timber

@Singleton
class HistoryRepositoryImpl @Inject constructor(
    private val historyApi: HistoryApi
) : HistoryRepository {

    /**
     * Fetches one page of game history and maps each game DTO to a GameHistoryItem. The result
     * carries total and hasMore from the response, plus the offset that was requested rather than
     * one reported by the server.
     */
    override suspend fun getGameHistory(
        offset: Int,
        limit: Int,
        mode: String?,
        result: String?,
        refresh: Boolean
    ): Result<GameHistoryResult> {
        return try {
            Timber.d("=== FETCHING GAME HISTORY ===")
            Timber.d("Params: offset=$offset, limit=$limit, mode=$mode, result=$result, refresh=$refresh")
            Timber.d("Calling endpoint: api/game/history (MATCHING CAPACITOR)")

            // The inner catch only logs and rethrows; the exception then reaches the outer catch,
            // which turns it into Result.Error or rethrows it if it is a cancellation.
            val response = try {
                // The two optional parameters between result and refresh keep their defaults
                historyApi.getGameHistory(offset, limit, mode, result, refresh = refresh)
            } catch (e: Exception) {
                Timber.e(e, "=== HISTORY API ERROR ===")
                throw e
            }

            Timber.d("=== HISTORY RESPONSE ===")
            Timber.d("Games count: ${response.games.size}")
            Timber.d("Total: ${response.total}")
            Timber.d("HasMore: ${response.hasMore}")
            // Logs one line per game, so log volume grows with the page size.
            response.games.forEachIndexed { idx, game ->
                Timber.d("Game[$idx]: id=${game.id}, mode=${game.mode}, result=${game.result}, opponent=${game.opponent?.displayName}, players=${game.players?.size}")
            }

            val games = response.games.map { dto ->
                // Backend may not populate opponent field, so fall back to the first entry of the players array
                val opponent = dto.opponent ?: dto.players?.firstOrNull()
                // A null players list becomes an empty list, and a missing placement or dcpEarned
                // on a player becomes 0.
                val mappedPlayers = dto.players?.map { player ->
                    HistoryPlayerInfo(
                        userId = player.userId,
                        displayName = player.displayName,
                        avatar = player.avatar,
                        placement = player.placement ?: 0,
                        dcpEarned = player.dcpEarned ?: 0
                    )
                } ?: emptyList()

                // prizeWon takes winningAmount only when it is positive, so winningAmount 0 with
                // prizeWon 50 yields 50. endedAt takes the first non-null of endedAt, finishedAt
                // and createdAt.
                GameHistoryItem(
                    id = dto.id,
                    mode = dto.mode,
                    entryFee = dto.entryFee,
                    prizeWon = if (dto.winningAmount > 0) dto.winningAmount else dto.prizeWon,
                    result = dto.result,
                    placement = dto.placement,
                    opponentName = opponent?.displayName,
                    opponentAvatar = opponent?.avatar,
                    players = mappedPlayers,
                    duration = dto.duration,
                    endedAt = dto.endedAt ?: dto.finishedAt ?: dto.createdAt
                )
            }

            val historyResult = GameHistoryResult(
                games = games,
                total = response.total,
                hasMore = response.hasMore,
                offset = offset
            )

            Result.Success(historyResult)
        } catch (e: Throwable) {
            // The catch takes Throwable, so without this check it would also swallow coroutine
            // cancellation.
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * A response whose success flag is false throws with the server message or a default text, and
     * a null data field also throws. The catch below turns both into Result.Error.
     */
    override suspend fun getMatchDetails(matchId: String): Result<GameHistoryDetail> {
        return try {
            Timber.d("Fetching match details: $matchId")
            val response = historyApi.getMatchDetails(matchId)

            if (!response.success) {
                throw Exception(response.message ?: "Failed to get match details")
            }

            val matchDetails = response.data ?: throw Exception("No match data")

            // When no winner is present, winnerName stays null.
            val winnerDisplayName = matchDetails.winner?.displayName

            val players = matchDetails.players.map { player ->
                MatchPlayer(
                    userId = player.userId,
                    displayName = player.displayName,
                    color = player.color,
                    placement = player.placement,
                    dcpEarned = player.dcpEarned,
                    pawnsFinished = player.pawnsFinished
                )
            }

            // If the stats object is missing, totalTurns, totalCaptures and duration all fall back
            // to 0, so a zero here can also mean the value was absent.
            val result = GameHistoryDetail(
                id = matchDetails.id,
                mode = matchDetails.mode,
                entryFee = matchDetails.entryFee,
                prizePool = matchDetails.prizePool,
                status = matchDetails.status,
                winnerName = winnerDisplayName,
                players = players,
                totalTurns = matchDetails.stats?.totalTurns ?: 0,
                totalCaptures = matchDetails.stats?.totalCaptures ?: 0,
                duration = matchDetails.stats?.duration ?: 0,
                startedAt = matchDetails.startedAt,
                endedAt = matchDetails.endedAt
            )

            Result.Success(result)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Uses the same success and data checks as getMatchDetails, then copies each statistics field
     * one to one with no defaults or conversion.
     */
    override suspend fun getUserStats(): Result<UserStatistics> {
        return try {
            Timber.d("Fetching user statistics")
            val response = historyApi.getUserStats()

            if (!response.success) {
                throw Exception(response.message ?: "Failed to get user statistics")
            }

            val stats = response.data ?: throw Exception("No statistics data")

            val result = UserStatistics(
                gamesPlayed = stats.gamesPlayed,
                gamesWon = stats.gamesWon,
                gamesLost = stats.gamesLost,
                winRate = stats.winRate,
                totalEarnings = stats.totalEarnings,
                totalDcp = stats.totalDcp,
                currentStreak = stats.currentStreak,
                bestStreak = stats.bestStreak,
                averageGameDuration = stats.averageGameDuration,
                favoriteMode = stats.favoriteMode
            )

            Result.Success(result)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }
}
