package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/** Player tapped the exit button — shows the quit confirmation popup. */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onExitRequested() {
    // The flag is set before ShowExitConfirmation is posted, so state and effect agree the popup
    // is requested.
    reduce(OnExitRequestedReducer)
    postSideEffect(GameSideEffect.ShowExitConfirmation)
}
