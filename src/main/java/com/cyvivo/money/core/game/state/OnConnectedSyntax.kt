/*
 * Handles a new connection by first setting connection quality in state, then posting the
 * Connected side effect, so the state already holds the new quality when the event is posted.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Resets connection tracking and emits [GameSideEffect.Connected].
 */
internal class OnConnectedSyntax : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) = with(syntax) {
        // Every new connection starts at EXCELLENT quality.
        reduce {
            state.copy(
                connectionQuality = ConnectionQuality.EXCELLENT
            )
        }.let {
            // The let ignores its argument and serves only to run the post after the reduce.
            postSideEffect(GameSideEffect.Connected)
        }
    }
}
