/*
 * Holds a deposit calculation's figures. Every field has a default, so a missing key becomes zero,
 * false, null, or the GHS currency code and symbol.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositCalculationResponseDto(
    val desiredAmount: Double = 0.0,
    val taxRate: Double = 0.0,
    val taxRatePercent: String? = null,
    val taxAmount: Double = 0.0,
    val totalToPay: Double = 0.0,
    val gstOnRecharge: Boolean = false,
    val grossAmount: Double = 0.0,
    val netAmount: Double = 0.0,
    val currency: String = "GHS",
    val currencySymbol: String = "GH₵",
)
