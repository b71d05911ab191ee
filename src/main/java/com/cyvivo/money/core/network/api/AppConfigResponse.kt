/*
 * Wraps the app configuration payload in a success envelope that Moshi reads from JSON; both keys
 * are required.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.AppConfigDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: AppConfigDto
)
