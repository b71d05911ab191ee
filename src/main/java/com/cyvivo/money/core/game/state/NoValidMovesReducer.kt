package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Shared state reducer for the "No valid moves" transient state.
 *
 * Sets [GameState.activePopup] to [PopupType.NO_VALID_MOVES]. The popup is
 * cleared again by [noValidMovesPopup] after a delay.
 *
 * @return A [SimpleContext.reduce] lambda that applies the state change.
 */
internal val noValidMovesReducer: SimpleContext<GameState>.() -> GameState = {
    state.copy(
        activePopup = PopupState(
            type = PopupType.NO_VALID_MOVES,
            message = "No Valid Moves",
        ),
    )
}
