package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

internal object OnExtraTurnReducer : (SimpleContext<GameState>) -> GameState {
    /**
     * currentTurn keeps its value, so the turn stays with the same player.
     */
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(diceValue = 0, diceRolled = false, canRollDice = true)
}
