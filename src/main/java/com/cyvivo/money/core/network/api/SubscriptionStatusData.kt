/*
 * Data class for subscription status, with defaults that fill any key missing from the JSON.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionStatusData(
    val active: Boolean = false,
    val subscription: SubscriptionDto? = null,
    val coinsBalance: Int = 0,
    val rewardPoints: Int = 0,
    val bonusCoinsBalance: Int = 0,
)
