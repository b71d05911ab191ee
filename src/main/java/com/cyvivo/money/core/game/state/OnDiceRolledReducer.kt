package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Sets the dice result, the rolling animation and the pawns that may move.
 */
internal class OnDiceRolledReducer(
    private val value: Int,
    private val isTripleSix: Boolean,
    private val eligiblePawns: List<Int>
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>) = context.state.copy(
        diceAnimation = DiceAnimation(isRolling = true, finalValue = value),
        diceValue = value,
        movablePawns = if (isTripleSix) emptyList() else eligiblePawns,
    )
}
