package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * winnerPosition is stored as given, with no range check against player positions.
 */
internal class OnGameEndedReducer(private val winnerPosition: Int) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(phase = GamePhase.FINISHED, winnerPosition = winnerPosition, showGameResult = true)
}
