/*
 * Holds deposit settings read from JSON through a generated Moshi adapter; any key missing from
 * the payload takes the default shown, for example limits of 10 to 50000.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositConfigDto(
    val minDeposit: Int = 10,
    val maxDeposit: Int = 50000,
    val taxRate: Double = 0.0,
    val taxRatePercent: String? = null,
    val gstOnRecharge: Boolean = false,
    val gstRate: Double = 0.28,
    val gstRatePercent: String? = null,
    val currency: String = "GHS",
    val currencySymbol: String = "GH₵",
    val momoEnabled: Boolean = true,
    val paymentMethods: List<PaymentMethodDto> =
        emptyList(),
)
