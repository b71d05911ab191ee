/*
 * Holds game settings read from JSON by Moshi, with a default for every field so a payload missing
 * any key still yields a complete config.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameConfigDto(
    @Json(name = "entryFees") val entryFees: List<Int> = listOf(0, 10, 20, 50, 100, 200, 500),
    @Json(name = "maxEntryFee") val maxEntryFee: Int = 500,
    @Json(name = "currency") val currency: String = "INR",
    @Json(name = "currencySymbol") val currencySymbol: String = "₹",
    @Json(name = "modes") val modes: List<String> = listOf("2p", "4p", "ai"),
    @Json(name = "modeDetails") val modeDetails: List<ModeDetailDto> = emptyList(),
    @Json(name = "aiEnabled") val aiEnabled: Boolean = true,
    @Json(name = "gameDuration2p") val gameDuration2p: Int = 5,
    @Json(name = "gameDuration4p") val gameDuration4p: Int = 8,
    @Json(name = "platformFeePercent") val platformFeePercent: Double = 20.0,
    @Json(name = "turnTimeout") val turnTimeout: Int = 7000,
    @Json(name = "disconnectGrace") val disconnectGrace: Int = 30,
    @Json(name = "maxSkipLives") val maxSkipLives: Int = 3,
)
