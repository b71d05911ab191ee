/*
 * Orbit intent helper that posts StartClockTick without touching any state.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun SimpleSyntax<GameState, GameSideEffect>.tickClock() {
    postSideEffect(GameSideEffect.StartClockTick)
}
