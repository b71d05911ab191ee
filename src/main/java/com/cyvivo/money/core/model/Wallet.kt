/*
 * Serializable snapshot of one user's balances, including coins, bonus coins with optional expiry,
 * reward points and bonus spins.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Only userId is required; every other field defaults to zero, null, false or INR.
 */
@Serializable
data class Wallet(
    val userId: String,
    val coinsBalance: Int = 0,
    val bonusCoinsBalance: Int = 0,
    val bonusCoinsExpiresAt: Long? = null,
    val rewardPoints: Int = 0,
    val bonusSpinsBalance: Int = 0,
    val hasActiveSubscription: Boolean = false,
    val currency: String = "INR"
)
