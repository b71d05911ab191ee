/*
 * Holds the repository's result for a created deposit order, including an optional snapshot of the
 * wallet balances.
 */
package com.cyvivo.money.domain.repository

data class DepositOrderResult(
    val depositId: String,
    val referenceId: String,
    val amount: Double,
    val status: String,
    val paymentMethod: String,
    val walletDepositBalance: String?,
    val walletBonusBalance: String?,
    val walletWinningBalance: String?,
    val walletDcpBalance: Int?,
    val walletTotalBalance: String?,
)
