package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/**
 * A missing success decodes as true, and a missing data decodes as null.
 */
@JsonClass(generateAdapter = true)
data class DailyRewardClaimResponse(
    val success: Boolean = true,
    val data: DailyRewardClaimData? = null,
)
