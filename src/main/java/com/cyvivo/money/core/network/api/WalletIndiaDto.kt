package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/**
 * DTO for Indian wallet data from backend response.
 * Maps to the `wallet` field of [WalletIndiaResponse].
 */
@JsonClass(generateAdapter = true)
data class WalletIndiaDto(
    val dcpBalance: Int = 0,
    val coinsBalance: Int = 0,
    val bonusCoinsBalance: Int = 0,
    val bonusCoinsExpiresAt: String? = null,
    val rewardPoints: Int = 0,
    val currency: String = "INR",
    val hasActiveSubscription: Boolean = false
)
