package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

internal object OnExtraTurnReducer : (SimpleContext<GameState>) -> GameState {
    /**
     * isMyTurn keeps its value, so the turn stays with the same player.
     */
    override fun invoke(ctx: SimpleContext<GameState>): GameState =
        ctx.state.copy(diceValue = 0, isRolling = false, isMyTurn = ctx.state.isMyTurn, canRoll = true)
}
