package com.cyvivo.money.core.game.state

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Handle a dice roll result.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.diceRolledIntent(
    model: GameViewModel,
    value: Int,
    isTripleSix: Boolean,
    eligiblePawns: List<Int>,
) {
    // Stop the clock tick
    postSideEffect(GameSideEffect.StopClockTick)
    // Apply the roll to the state
    reduce(OnDiceRolledReducer(value, isTripleSix, eligiblePawns))
    // Notify the UI of the rolled value
    postSideEffect(GameSideEffect.DiceRolled(value))

    // If triple six, re-enable rolling after a short delay
    if (isTripleSix) {
        // Launched in viewModelScope so the 800 ms wait does not hold up this intent; the view
        // model's scope still cancels it on clear.
        model.viewModelScope.launch {
            delay(800L)
            // A fresh intent applies the change through the container, since this intent has
            // returned by the time the delay ends.
            model.intent {
                reduce {
                    // Only canRollDice changes; every other field is taken from the state as it is
                    // when the delay ends.
                    state.copy(
                        canRollDice = true,
                    )
                }
            }
        }
    }

    Timber.d("Dice rolled: $value, eligible=${eligiblePawns.size}, tripleSix=$isTripleSix")
}
