/*
 * Clears showExitDialog just as the cancel reducer does, and onExitConfirmed runs it before
 * posting NavigateBack.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

internal object OnExitConfirmedReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(showExitDialog = false)
}
