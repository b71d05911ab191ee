package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * The winner position is stored as given, with no range check against player positions.
 */
internal class OnGameEndedReducer(private val winnerPosition: Int) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(phase = GamePhase.FINISHED, winner = winnerPosition, showResultsPopup = true)
}
