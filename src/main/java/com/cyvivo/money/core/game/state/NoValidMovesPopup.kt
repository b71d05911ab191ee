package com.cyvivo.money.core.game.state

import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Dismisses the "No valid moves" popup after 2 seconds.
 *
 * Waits 2 seconds, then clears [GameState.activePopup] in a new intent.
 */
internal suspend fun GameViewModel.noValidMovesPopup() {
    delay(2000)
    intent {
        reduce {
            // This clears whichever popup is showing at that moment, not only NO_VALID_MOVES.
            state.copy(activePopup = null)
        }
    }
}
