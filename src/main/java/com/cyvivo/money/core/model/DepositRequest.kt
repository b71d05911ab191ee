/*
 * Serializable input for starting a deposit of a given amount.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Only amount is required; payment method falls back to MOMO when omitted.
 */
@Serializable
data class DepositRequest(
    val amount: Double,
    val paymentMethod: PaymentMethod = PaymentMethod.MOMO,
    val phoneNumber: String = ""
)
