/*
 * Sets showExitDialog true on a copy of the state, and onExitRequested then posts
 * ShowExitConfirmation.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

internal object OnExitRequestedReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(showExitDialog = true)
}
