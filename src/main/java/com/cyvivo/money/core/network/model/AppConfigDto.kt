/*
 * Holds app configuration read from the network. Every field has a default, so a JSON object
 * missing any key still decodes; for example, the fee defaults to 10.0 and the symbol to ₹.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigDto(
    @Json(name = "logoUrl") val logoUrl: String = "",
    @Json(name = "appName") val appName: String = "CyviVo",
    @Json(name = "currencySymbol") val currencySymbol: String = "₹",
    @Json(name = "platformFeePercent") val platformFeePercent: Double = 10.0,
    @Json(name = "latestVersion") val latestVersion: String = "",
    @Json(name = "downloadUrl") val downloadUrl: String = "",
)
