/*
 * Holds the parsed spin-claim reply; every property has a default, so absent JSON keys still yield
 * an instance.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinClaimResponse(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "prizeType") val prizeType: String? = null,
    @Json(name = "value") val value: Int? = null,
    @Json(name = "message") val message: String? = null,
)
