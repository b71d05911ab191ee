/*
 * Holds a deposit-order JSON response: a success flag that defaults to true, an optional message,
 * and optional nested deposit, calculation and wallet objects.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositOrderDto(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "message") val message: String? = null,
    @Json(name = "deposit") val deposit: DepositInfoDto? = null,
    @Json(name = "calculation") val calculation: DepositCalculationDto? = null,
    @Json(name = "wallet") val wallet: WalletBalanceDto? = null,
)
