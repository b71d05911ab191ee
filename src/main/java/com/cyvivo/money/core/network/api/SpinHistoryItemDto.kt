/*
 * Holds one spin history entry as exchanged over the network, with Kotlin defaults that the
 * generated Moshi adapter applies to any key missing from the JSON; only claimedAt, expiresAt and
 * prize may be null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinHistoryItemDto(
    @Json(name = "id") val id: String = "",
    @Json(name = "segmentWon") val segmentWon: Int = 0,
    @Json(name = "prizeValue") val prizeValue: Int = 0,
    @Json(name = "claimed") val claimed: Boolean = false,
    @Json(name = "wonAt") val wonAt: String = "",
    @Json(name = "claimedAt") val claimedAt: String? = null,
    @Json(name = "expiresAt") val expiresAt: String? = null,
    @Json(name = "prize") val prize: SpinPrizeDto? = null
)
