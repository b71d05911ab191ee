package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Extra turn granted: resets the dice for another roll by the same player and
 * posts [GameSideEffect.ExtraTurn].
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onExtraTurn() {
    // The reducer runs first, so canRoll is already true when ExtraTurn is observed.
    reduce(OnExtraTurnReducer)
    postSideEffect(GameSideEffect.ExtraTurn)
}
