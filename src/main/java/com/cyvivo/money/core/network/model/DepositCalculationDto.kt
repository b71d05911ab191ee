/*
 * Holds the figures of a deposit calculation read from JSON; every field has a default, so a
 * missing key gives 0.0 or false instead of an error.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositCalculationDto(
    @Json(name = "desiredAmount") val desiredAmount: Double = 0.0,
    @Json(name = "taxAmount") val taxAmount: Double = 0.0,
    @Json(name = "totalToPay") val totalToPay: Double = 0.0,
    @Json(name = "gstOnRecharge") val gstOnRecharge: Boolean = false,
    @Json(name = "grossAmount") val grossAmount: Double = 0.0,
    @Json(name = "netAmount") val netAmount: Double = 0.0,
)
