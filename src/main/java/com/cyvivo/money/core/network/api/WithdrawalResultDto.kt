/*
 * Carries the outcome of a withdrawal as read from JSON; when a key is absent, amounts and rates
 * default to zero, the flag to false and the text fields to null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalResultDto(
    val id: String? = null,
    val requestedAmount: Double = 0.0,
    val fromDeposit: Double = 0.0,
    val fromWinning: Double = 0.0,
    val gatewayFee: Double = 0.0,
    val gatewayFeeRate: Double = 0.0,
    val showGatewayFee: Boolean = false,
    val tdsAmount: Double = 0.0,
    val tdsRate: Double = 0.0,
    val totalDeductions: Double = 0.0,
    val netAmount: Double = 0.0,
    val status: String? = null,
    val gatewayPayoutId: String? = null,
    val payoutMethod: String? = null,
    val processedAt: String? = null,
)
