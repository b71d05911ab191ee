/*
 * Carries withdrawal limits, fee and tds rates, currency labels and payout methods read from JSON
 * by Moshi; any key left out falls back to the default shown.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalConfigDto(
    val minWithdrawal: Int = 10,
    val maxWithdrawal: Int = 100000,
    val gatewayFeeRate: Double = 0.02,
    val gatewayFeePercent: String? = null,
    val tdsRate: Double = 0.10,
    val tdsPercent: String? = null,
    val currency: String = "GHS",
    val currencySymbol: String = "GH₵",
    val payoutMethods: List<PayoutMethodDto> = emptyList()
)
