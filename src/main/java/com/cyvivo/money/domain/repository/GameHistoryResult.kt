/*
 * One page of game history, with total count and paging state.
 */
package com.cyvivo.money.domain.repository

data class GameHistoryResult(
    val games: List<GameHistoryItem>,
    val total: Int,
    val hasMore: Boolean,
    val offset: Int = 0
)
