/*
 * Response body holding a success flag, default true, and optional status data.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyRewardStatusResponse(
    val success: Boolean = true,
    val data: DailyRewardStatusData? = null,
)
