package com.cyvivo.money.core.network.api

/** Dice roll response: diceValue, eligiblePieces, canRollAgain */
data class RollDiceResponseDto(
    val diceValue: Int,
    val eligiblePieces: List<Int> = emptyList(),
    val canRollAgain: Boolean = false
)
