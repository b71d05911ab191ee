/*
 * Holds one deposit record read from JSON. The amounts and status arrive as strings and may be
 * absent or null, while dcpCredited is an int that falls back to 0 when missing.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositInfoDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "referenceId") val referenceId: String? = null,
    @Json(name = "grossAmount") val grossAmount: String? = null,
    @Json(name = "taxAmount") val taxAmount: String? = null,
    @Json(name = "netAmount") val netAmount: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "paymentMethod") val paymentMethod: String? = null,
    @Json(name = "dcpCredited") val dcpCredited: Int = 0,
)
