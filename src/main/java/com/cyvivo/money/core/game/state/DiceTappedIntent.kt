package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import timber.log.Timber

/**
 * Handles a tap on the dice. Bails if the dice can't be rolled right
 * now; otherwise stops the clock tick, plays the dice sound and asks
 * for the roll to be sent.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.diceTappedIntent() {
    // The tap is refused unless the computed flag allows it. The warning logs canRollDice and
    // isMyTurn to help show why.
    val canRoll = state.canRollDiceComputed
    if (!canRoll) {
        Timber.w("Cannot roll dice: canRoll=${state.canRollDice}, isMyTurn=${state.isMyTurn}")
        return
    }
    // Stop the clock tick immediately
    postSideEffect(GameSideEffect.StopClockTick)
    // Feedback sound as soon as the user taps
    postSideEffect(GameSideEffect.PlayDiceSound)
    // Send request to server - do NOT change UI state yet
    postSideEffect(GameSideEffect.SendDiceRoll)
    Timber.d("Dice tapped - sending roll request")
}
