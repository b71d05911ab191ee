package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/** Player confirmed quit — hides the confirmation and leaves the game. */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onExitConfirmed() {
    // The flag is cleared first, so the popup is already hidden when NavigateBack is posted.
    reduce(OnExitConfirmedReducer)
    postSideEffect(GameSideEffect.NavigateBack)
}
