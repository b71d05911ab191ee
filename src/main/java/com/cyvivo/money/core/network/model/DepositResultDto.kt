/*
 * Holds a deposit result in which the amounts stay as strings and every field is optional: a
 * missing dcpCredited becomes 0 and any other missing field becomes null.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositResultDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "grossAmount") val grossAmount: String? = null,
    @Json(name = "taxAmount") val taxAmount: String? = null,
    @Json(name = "netAmount") val netAmount: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "dcpCredited") val dcpCredited: Int = 0,
)
