package com.cyvivo.money.core.model

/**
 * One wallet movement; times are epoch milliseconds.
 */
data class Transaction(
    val id: String,
    val walletId: String,
    val type: TransactionType,
    val amount: Double,
    val status: TransactionStatus,
    val description: String,
    val orderId: String?,
    val matchId: String?,
    val createdAt: Long,
    val updatedAt: Long
)
