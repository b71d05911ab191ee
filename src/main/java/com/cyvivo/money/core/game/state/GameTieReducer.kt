/*
 * Reducer that ends the game in a tie: it sets the phase to FINISHED and opens a GAME_TIE popup
 * that carries the given message.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/** GAME_TIE: game ended in a tie. */
internal class GameTieReducer(
    private val message: String,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState = context.state.copy(
        phase = GamePhase.FINISHED,
        activePopup = PopupState(
            type = PopupType.GAME_TIE,
            message = message,
        ),
    )
}
