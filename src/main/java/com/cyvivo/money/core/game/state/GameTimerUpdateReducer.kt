/*
 * Reducer for a periodic server timer sync that overwrites only the remaining game time and leaves
 * both timer limits untouched.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/** GAME_TIMER_UPDATE: periodic server timer sync. */
internal class GameTimerUpdateReducer(
    private val remaining: Int,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState = context.state.copy(
        gameTimeRemaining = remaining,
    )
}
