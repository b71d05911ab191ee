/*
 * Immutable history screen state; defaults mean no games, nothing loading, and hasMore still true.
 */
package com.cyvivo.money.feature.history

data class HistoryState(
    val games: List<GameHistory> = emptyList(),
    val totalGames: Int = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val currentOffset: Int = 0,
    val error: String? = null
)
