package com.cyvivo.money.core.game.state

import kotlin.Pair

/**
 * Animation state for pawn movement.
 */
data class AnimatingPawn(
    val pawnId: Int,
    val fromX: Float,
    val fromY: Float,
    val toX: Float,
    val toY: Float,
    val progress: Float = 0f,
    val path: List<Pair<Float, Float>> = emptyList()
)
