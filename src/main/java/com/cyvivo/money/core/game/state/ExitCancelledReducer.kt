package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Exit cancelled — clear the exiting flag.
 */
internal object ExitCancelledReducer : (SimpleContext<GameState>) -> GameState {
    /**
     * Copies the state, changing only showExitDialog; every other field keeps its value.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState = context.state.copy(showExitDialog = false)
}
