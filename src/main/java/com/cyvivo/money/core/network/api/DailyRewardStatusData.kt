/*
 * Response body model for daily reward status; each field has a default.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyRewardStatusData(
    val claimedToday: Boolean = false,
    val pointsAvailable: Int = 0,
    val rewardPoints: Int = 0,
)
