package com.cyvivo.money.core.game.state

/**
 * Represents a popup showing points gained or lost
 */
data class ScorePopup(
    val x: Float,
    val y: Float,
    val points: Int,
    val playerId: String,
    val progress: Float = 0f
)
