/*
 * Builds an Orbit reducer function that replaces only turnTimeRemaining with the value fixed at
 * construction, keeping all other GameState fields.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Reducer for the start turn timer.
 */
internal class StartTurnTimerReducer(private val newTime: Int) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState {
        // The value is stored as given, with no check, so zero or negative times pass through.
        return context.state.copy(turnTimeRemaining = newTime)
    }
}
