package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Represents a user in the CyviVo Money game
 */
@Serializable
data class User(
    val id: String,
    val phone: String,
    val name: String,                           // Display name
    val avatar: String? = null,
    val email: String? = null,                  // Optional email
    val isVerified: Boolean = false,            // Verification status
    val isOnline: Boolean = false,              // Current online status
    val gamesPlayed: Int = 0,                   // Total games played
    val gamesWon: Int = 0,                      // Total games won
    val rank: Int? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L
) {
    /**
     * Get display name with fallback to the last digits of the phone number
     */
    val displayName: String
        get() = name.ifBlank { "Player ${phone.takeLast(4)}" }

    /**
     * Calculate win rate as a fraction of games played
     */
    val winRate: Float
        get() = if (gamesPlayed > 0) {
            // Float division keeps the fraction, so 3 wins in 4 games gives 0.75 rather than the 0
            // that integer division would give.
            gamesWon.toFloat() / gamesPlayed.toFloat()
        } else {
            // With no games played this returns 0 instead of dividing 0f by 0f, which would give
            // NaN.
            0f
        }
}
