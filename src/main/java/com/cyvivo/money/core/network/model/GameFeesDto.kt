package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Platform-fee settings.
 */
@JsonClass(generateAdapter = true)
data class GameFeesDto(
    /** Platform fee percentage (default 10). */
    @Json(name = "platformFeePercent") val platformFeePercent: Double = 10.0,
)
