package com.cyvivo.money.core.game.state

import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Dismisses the "No valid moves" popup after 2 seconds.
 *
 * Waits 2 seconds, then clears [GameState.activePopup] in a new intent if it is still the same popup.
 */
internal suspend fun GameViewModel.noValidMovesPopup() {
    val shownPopup = container.stateFlow.value.activePopup
    delay(2000)
    intent {
        reduce {
            // Only clears the popup that was showing when the wait began.
            if (state.activePopup === shownPopup) state.copy(activePopup = null) else state
        }
    }
}
