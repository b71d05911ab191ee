package com.cyvivo.money.core.game.state

import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

import timber.log.Timber

/**
 * Client-side safety-net timer.
 *
 * Sleeps for (timerMax - 3) seconds, using 7 when no max is set, to trigger at ~3s remaining.
 * The `clockTickStarted` flag prevents double-triggering if the tick was already fired.
 */
internal suspend fun GameViewModel.runClientTimer(timerMax: Int) {
    val effectiveMax = if (timerMax > 0) timerMax else 7
    // Example: timerMax 30 sleeps 27000 ms; a max below 3 clamps to 0 and fires at once.
    val delayMs = ((effectiveMax - 3) * 1000L).coerceAtLeast(0)
    delay(delayMs)

    // State is re-read after the sleep because the phase or turn may have changed meanwhile.
    val currentState = container.stateFlow.value
    if (currentState.phase != GamePhase.PLAYING) return

    if (currentState.isMyTurn && !clockTickStarted) {
        intent { postSideEffect(GameSideEffect.StartClockTick) }
        clockTickStarted = true
        Timber.d("Orbit: StartClockTick (client) at ~3s remaining")
    }
}
