/*
 * Carries a spin result as read by Moshi: a success flag, the landed segment, remaining spins, and
 * a history id, prize and message that may be null. Absent keys keep their defaults.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinResultResponse(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "historyId") val historyId: String? = null,
    @Json(name = "segment") val segment: Int = 0,
    @Json(name = "prize") val prize: SpinPrizeDto? = null,
    @Json(name = "spinsRemaining") val spinsRemaining: Int = 0,
    @Json(name = "message") val message: String? = null,
)
