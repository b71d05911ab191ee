/*
 * Holds the deposit configuration envelope; success defaults to true and config to null when
 * absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositConfigResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "config") val config: DepositConfigDto? = null,
)
