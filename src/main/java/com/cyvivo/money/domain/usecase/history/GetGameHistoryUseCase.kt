/*
 * Passes paging, filter and refresh options straight to the history repository; the defaults ask
 * for the first 20 games with no mode or result filter.
 */
package com.cyvivo.money.domain.usecase.history

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.domain.repository.GameHistoryResult
import com.cyvivo.money.domain.repository.HistoryRepository
import javax.inject.Inject

class GetGameHistoryUseCase @Inject constructor(
    private val historyRepository: HistoryRepository
) {
    suspend operator fun invoke(
        offset: Int = 0,
        limit: Int = 20,
        mode: String? = null,
        result: String? = null,
        refresh: Boolean = false
    ): Result<GameHistoryResult> {
        // Null filters are forwarded as null.
        return historyRepository.getGameHistory(offset, limit, mode, result, refresh)
    }
}
