/*
 * Holds the spin configuration reply; its defaults make absent keys read as failure, no settings,
 * an empty prize list, zero spin counts and no reset time.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinConfigResponse(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "settings") val settings: SpinSettingsDto? = null,
    @Json(name = "prizes") val prizes: List<SpinPrizeDto> = emptyList(),
    @Json(name = "spinsRemaining") val spinsRemaining: Int = 0,
    @Json(name = "spinsUsed") val spinsUsed: Int = 0,
    @Json(name = "resetsAt") val resetsAt: String? = null,
)
