/*
 * Wraps a calculation result; when a key is absent, success defaults to true and calculation to
 * null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalculateDepositResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "calculation") val calculation: DepositCalculationResponseDto? = null,
)
