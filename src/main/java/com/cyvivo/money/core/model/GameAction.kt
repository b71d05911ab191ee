package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Represents a game action.
 */
@Serializable
data class GameAction(
    val type: GameActionType,
    val playerId: String,
    val data: Map<String, String> = emptyMap(),
    val timestamp: Long = System.currentTimeMillis(),
)
