package com.cyvivo.money.feature.tournaments

/**
 * One-off messages for the tournaments feature.
 */
sealed class TournamentsSideEffect {
    /**
     * Each case carries only the message text to show once.
     */
    data class ShowError(val message: String) : TournamentsSideEffect()
    data class ShowSuccess(val message: String) : TournamentsSideEffect()
}
