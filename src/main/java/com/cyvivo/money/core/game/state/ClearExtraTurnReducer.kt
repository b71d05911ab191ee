package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/** The extra turn has been taken up by the move: clear its pending notice. */
internal object ClearExtraTurnReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(ctx: SimpleContext<GameState>): GameState = ctx.state.copy(extraTurnPending = false)
}
