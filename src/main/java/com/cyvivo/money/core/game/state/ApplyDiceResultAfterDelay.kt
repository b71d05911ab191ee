/*
 * Waits out the remaining delay, then applies the dice value and movable pawns.
 */
package com.cyvivo.money.core.game.state

import kotlinx.coroutines.delay

internal suspend fun GameStateManager.applyDiceResultAfterDelay(
    remainingMs: Long,
    value: Int,
    movablePawns: List<Int>
) {
    delay(remainingMs)
    applyDiceResult(value, movablePawns)
}
