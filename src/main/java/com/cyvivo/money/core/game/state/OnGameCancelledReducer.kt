package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/** Game cancelled: finishes the game and shows the cancellation popup. */
internal class OnGameCancelledReducer(private val summary: String) : (SimpleContext<GameState>) -> GameState {
    /**
     * The phase ends as FINISHED, but winner and showResultsPopup keep their values, and
     * summary becomes the popup message.
     */
    override fun invoke(ctx: SimpleContext<GameState>): GameState = ctx.state.copy(
        phase = GamePhase.FINISHED,
        activePopup = PopupState(
            type = PopupType.GAME_CANCELLED,
            message = summary,
        ),
    )
}
