/*
 * One-off match-search events: entering a game room with its player data, a cancelled search, or
 * an error message to show.
 */
package com.cyvivo.money.feature.matchsearch

sealed class MatchSearchSideEffect {
    data class NavigateToGame(
        val roomId: String,
        val playersJson: String,
        val playerCount: Int,
        val currentTurn: Int
    ) : MatchSearchSideEffect()

    data object SearchCancelled : MatchSearchSideEffect()

    data class ShowError(val message: String) : MatchSearchSideEffect()
}
