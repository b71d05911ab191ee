/*
 * Request body carrying the withdrawal amount and mobile money number.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalRequest(
    val amount: Double,
    val mobileMoneyNumber: String,
)
