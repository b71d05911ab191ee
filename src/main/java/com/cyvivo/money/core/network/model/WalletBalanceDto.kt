/*
 * Holds wallet balances read from JSON. The three named balances and the total arrive as strings,
 * while dcpBalance is an integer.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any absent key leaves null, or 0 for dcpBalance.
 */
@JsonClass(generateAdapter = true)
data class WalletBalanceDto(
    @Json(name = "depositBalance") val depositBalance: String? = null,
    @Json(name = "bonusBalance") val bonusBalance: String? = null,
    @Json(name = "winningBalance") val winningBalance: String? = null,
    @Json(name = "dcpBalance") val dcpBalance: Int = 0,
    @Json(name = "totalBalance") val totalBalance: String? = null,
)
