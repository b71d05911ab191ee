package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/** Player chose to stay in the game — dismisses the quit confirmation popup. */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onExitCancelled() {
    // Only the flag changes and no side effect is posted, so the player stays in the game.
    reduce(OnExitCancelledReducer)
}
