/*
 * Moshi data model for spin settings. Any key missing from the JSON takes the constructor default
 * shown here.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinSettingsDto(
    @Json(name = "isEnabled") val isEnabled: Boolean = true,
    @Json(name = "dailySpinLimit") val dailySpinLimit: Int = 1,
    @Json(name = "welcomeMessage") val welcomeMessage: String? = null,
)
