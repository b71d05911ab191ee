package com.cyvivo.money.core.model

/**
 * AI room model.
 */
data class AIRoom(
    val roomId: String,
    val mode: String = "ai",
    val status: String = "active",
    val gameSeed: String? = null,
    val aiDifficulty: String = "hard",
    val aiThinkingDelay: Int = 1000,
    val players: List<AIPlayer>,
    val currentTurn: Int = 0,
    val turnCount: Int = 0,
    val rollCount: Int = 0,
    val diceRolls: List<Int> = emptyList(),
    val lastRoll: Int? = null,
    val consecutiveSixes: Int = 0,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val startedAt: Long = 0
)
