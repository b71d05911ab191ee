/*
 * Holds the amount, payment method and phone number for creating a deposit.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDepositRequest(
    val amount: Double,
    val paymentMethod: String,
    val phoneNumber: String,
)
