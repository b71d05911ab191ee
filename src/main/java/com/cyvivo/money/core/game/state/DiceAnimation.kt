package com.cyvivo.money.core.game.state

/**
 * Dice roll animation state.
 */
data class DiceAnimation(
    val isRolling: Boolean = false,
    val finalValue: Int = 1,
    val currentFrame: Int = 0
)
