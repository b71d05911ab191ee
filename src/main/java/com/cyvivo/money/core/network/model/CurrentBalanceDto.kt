/*
 * Four counts and a subscription flag parsed by a Moshi-generated adapter; absent keys fall back
 * to zero, or to false for the flag.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentBalanceDto(
    @Json(name = "coinsBalance")
    val coinsBalance: Int = 0,
    @Json(name = "bonusCoinsBalance")
    val bonusCoinsBalance: Int = 0,
    @Json(name = "rewardPoints")
    val rewardPoints: Int = 0,
    @Json(name = "bonusSpinsBalance")
    val bonusSpinsBalance: Int = 0,
    @Json(name = "hasActiveSubscription")
    val hasActiveSubscription: Boolean = false,
)
