package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Marks the current dice animation as no longer rolling.
 */
internal class OnDiceAnimationCompleteSyntax : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) = with(syntax) {
        reduce {
            // A null animation stays null; otherwise only isRolling changes and finalValue is
            // kept.
            state.copy(diceAnimation = state.diceAnimation?.copy(isRolling = false))
        }
    }
}
