/*
 * Carries only the amount sent when asking for a deposit calculation.
 */
package com.cyvivo.money.core.network.api

data class CalculateDepositRequest(
    val amount: Double,
)
