/*
 * Clears showExitDialog on a copy of the state, and onExitCancelled applies it through reduce.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

internal object OnExitCancelledReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(showExitDialog = false)
}
