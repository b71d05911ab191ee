/*
 * Reports a game error by posting a ShowError side effect with the message, then logging it; state
 * stays unchanged.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import timber.log.Timber

/**
 * Handle error.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.errorIntent(message: String) {
    postSideEffect(GameSideEffect.ShowError(message))
    Timber.e("Game error: $message")
}
