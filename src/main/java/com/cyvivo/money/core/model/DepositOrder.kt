/*
 * Serializable record of one deposit: its ids, amount, status text and payment method.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * With wallet defaulting to null, input that lacks it still decodes.
 */
@Serializable
data class DepositOrder(
    val depositId: String,
    val referenceId: String,
    val amount: Double,
    val status: String,
    val paymentMethod: String,
    val wallet: DepositWallet? = null
)
