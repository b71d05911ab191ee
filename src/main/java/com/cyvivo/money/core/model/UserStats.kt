/*
 * Serializable user totals; every field defaults to zero when absent from the input.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UserStats(
    val gamesPlayed: Int = 0,
    val gamesWon: Int = 0,
    val winRate: Double = 0.0,
    val totalEarnings: Double = 0.0
)
