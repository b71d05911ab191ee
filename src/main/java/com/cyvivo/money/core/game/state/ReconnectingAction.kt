/*
 * Flags the game as reconnecting, then notifies observers with a Reconnecting side effect.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Reducer + side-effect: sets [GameState.reconnecting] = true and posts
 * [GameSideEffect.Reconnecting].
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.reconnectingAction() {
    reduce { ReconnectingReducer.invoke(this) }
    // Posted only after reduce returns, so the state already holds reconnecting = true.
    postSideEffect(GameSideEffect.Reconnecting)
}
