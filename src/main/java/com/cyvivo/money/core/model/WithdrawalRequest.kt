package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/** A withdrawal request payload. */
@Serializable
data class WithdrawalRequest(
    val amount: Double,
    val mobileMoneyNumber: String,
)
