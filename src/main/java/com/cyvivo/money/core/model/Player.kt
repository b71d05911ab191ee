package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Represents a player in the game
 */
@Serializable
data class Player(
    val id: String,
    val name: String,
    val avatar: String? = null,
    val position: Int,
    val score: Int = 0,
    val isConnected: Boolean = true,
    val isReady: Boolean = false,
    val result: GameResult? = null
)
