/*
 * Serializable record of one player's roll value, doubles flag (false by default) and timestamp.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DiceRoll(
    val playerId: String,
    val value: Int,
    val isDouble: Boolean = false,
    val timestamp: Long
)
