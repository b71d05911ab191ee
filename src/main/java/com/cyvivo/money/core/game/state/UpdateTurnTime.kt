/*
 * Orbit intent helper that replaces only turnTimeRemaining via reduce, copying every other
 * GameState field.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<GameState, GameSideEffect>.updateTurnTime(newTime: Int) {
    reduce { state.copy(turnTimeRemaining = newTime) }
}
