/*
 * Response body model for a daily reward claim; each field has a default.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyRewardClaimData(
    val alreadyClaimed: Boolean = false,
    val points: Int = 0,
    val rewardPoints: Int = 0,
)
