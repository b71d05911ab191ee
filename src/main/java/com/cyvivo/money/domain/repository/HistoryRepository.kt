/*
 * Suspending history lookups wrapped in Result: game lists, single-match details and user
 * statistics.
 */
package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result

interface HistoryRepository {
    /**
     * Paged by offset, unlike GameRepository.getGameHistory, which takes a page number.
     */
    suspend fun getGameHistory(
        offset: Int = 0,
        limit: Int = 20,
        mode: String? = null,
        result: String? = null,
        refresh: Boolean = false,
    ): Result<GameHistoryResult>

    suspend fun getMatchDetails(matchId: String): Result<GameHistoryDetail>

    suspend fun getUserStats(): Result<UserStatistics>
}
