package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Deposit verification response: `{ success, message, deposit: {...}, wallet: {...} }`.
 */
@JsonClass(generateAdapter = true)
data class VerifyDepositResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "message") val message: String? = null,
    @Json(name = "deposit") val deposit: DepositResultDto? = null,
    @Json(name = "wallet") val wallet: WalletBalanceDto? = null,
)
