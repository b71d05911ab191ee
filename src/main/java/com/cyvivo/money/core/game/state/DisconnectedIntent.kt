package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handle disconnection.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.disconnectedIntent() {
    // Clears reconnecting so a disconnect ends any reconnect in progress; state updates before
    // the side effect.
    reduce {
        state.copy(
            connectionQuality = ConnectionQuality.DISCONNECTED,
            reconnecting = false,
        )
    }
    postSideEffect(GameSideEffect.Disconnected)
}
