package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

import timber.log.Timber

/** Apply TURN_STARTED: stop clock tick, update turn position, and start timer. */
internal fun GameViewModel.onTurnStarted(playerPosition: Int, extraTurn: Boolean, timeRemaining: Int) {
    intent {
        // Stop clock tick from previous turn
        postSideEffect(GameSideEffect.StopClockTick)

        // Use the server's remaining time if positive, otherwise the full turn timer
        val localPos = state.localPlayerPosition
        // Turn ownership is compared against the local position read here, before reduce runs.
        val isMyTurn = playerPosition == localPos
        reduce {
            // Dice fields reset so the new turn never shows the previous roll.
            state.copy(
                currentTurn = playerPosition,
                diceValue = 0,
                diceRolled = false,
                turnTimeRemaining = if (timeRemaining > 0) timeRemaining else state.turnTimerMax
            )
        }
        // The timer starts after turnTimeRemaining is reset, so it sees the new turn's value.
        startTurnTimer()
        postSideEffect(GameSideEffect.TurnChanged(playerPosition, isMyTurn))
        // extraTurn only reaches this log line; it does not change state.
        Timber.d("Turn started: player $playerPosition, isMyTurn=$isMyTurn, extraTurn=$extraTurn")
    }
}
