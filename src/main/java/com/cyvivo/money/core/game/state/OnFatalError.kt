package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import timber.log.Timber

/** Unrecoverable error: shows the message, then leaves the game. */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onFatalError(reason: String) {
    Timber.e("Fatal game error — leaving: $reason")
    // The state is not touched, and the error is posted before NavigateBack so it appears before
    // leaving.
    postSideEffect(GameSideEffect.ShowError(reason))
    postSideEffect(GameSideEffect.NavigateBack)
}
