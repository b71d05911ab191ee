/*
 * Stateless singleton reducer that dismisses the popup overlay by setting activePopup to null and
 * keeps all other state.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/** Dismiss popup overlay. */
internal object HidePopupReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState = context.state.copy(
        activePopup = null,
    )
}
