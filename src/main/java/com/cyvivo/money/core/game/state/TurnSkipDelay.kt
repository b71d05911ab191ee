package com.cyvivo.money.core.game.state

import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/** Waits 2s, then clears the skipped-turn state. */
internal suspend fun GameViewModel.turnSkipDelay() {
    // The wait suspends the caller; only the clearing of turnSkippedPending runs as a separate intent.
    delay(2000L)
    intent {
        reduce {
            state.copy(
                turnSkippedPending = false
            )
        }
    }
}
