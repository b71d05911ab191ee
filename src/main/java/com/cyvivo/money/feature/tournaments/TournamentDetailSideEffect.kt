/*
 * One-off events: open a game room by its id, show an error or success message, or report that a
 * search was cancelled.
 */
package com.cyvivo.money.feature.tournaments

sealed class TournamentDetailSideEffect {
    data class NavigateToGame(val roomId: String) : TournamentDetailSideEffect()
    data class ShowError(val message: String) : TournamentDetailSideEffect()
    data class ShowSuccess(val message: String) : TournamentDetailSideEffect()
    data object SearchCancelled : TournamentDetailSideEffect()
}
