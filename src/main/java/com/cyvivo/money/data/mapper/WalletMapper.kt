/*
 * Converts network wallet and transaction DTOs into domain models. Transaction types come from
 * free-form category and type strings, and the status string is parsed without regard to case.
 */
package com.cyvivo.money.data.mapper

import com.cyvivo.money.core.model.Transaction
import com.cyvivo.money.core.model.TransactionStatus
import com.cyvivo.money.core.model.TransactionType
import com.cyvivo.money.core.model.Wallet
import com.cyvivo.money.core.network.model.TransactionDto
import com.cyvivo.money.core.network.model.WalletDto

/**
 * Takes the three balances from currentBalance. The id is constant and the currency is fixed here
 * rather than read from the DTO.
 */
fun WalletDto.toDomain(): Wallet = Wallet(
    "",
    currentBalance.depositBalance,
    currentBalance.bonusBalance,
    currentBalance.winningBalance,
    "GHS",
)

/**
 * Category matching uses substring contains on lowercased text, so the check order decides ties.
 * For example, "GAME_WON_BONUS" becomes GAME_WIN rather than BONUS.
 */
fun TransactionDto.toDomain(): Transaction {
    val cat = category?.lowercase() ?: ""
    val dtoType = type.lowercase()
    // When nothing else matches, the else branch maps type "debit" to GAME_ENTRY and any other
    // unmatched type, such as "credit", to REFUND.
    val isDebit = dtoType == "debit"

    // The category is checked first; the raw type is only a fallback.
    val transactionType = when {
        cat.contains("game_win") || cat.contains("game_won") -> TransactionType.GAME_WIN
        cat.contains("game_entry") || cat.contains("game_loss") -> TransactionType.GAME_ENTRY
        cat.contains("deposit") -> TransactionType.DEPOSIT
        cat.contains("withdrawal") -> TransactionType.WITHDRAWAL
        cat.contains("bonus") -> TransactionType.BONUS
        cat.contains("referral") -> TransactionType.REFERRAL
        cat.contains("refund") -> TransactionType.REFUND
        dtoType == "deposit" -> TransactionType.DEPOSIT
        dtoType == "withdrawal" -> TransactionType.WITHDRAWAL
        dtoType == "bonus" -> TransactionType.BONUS
        dtoType == "referral" -> TransactionType.REFERRAL
        dtoType == "game_entry" -> TransactionType.GAME_ENTRY
        dtoType == "game" -> if (isDebit) TransactionType.GAME_ENTRY else TransactionType.GAME_WIN
        else -> if (isDebit) TransactionType.GAME_ENTRY else TransactionType.REFUND
    }

    // A null or unrecognised status falls back to COMPLETED instead of failing.
    return Transaction(
        id,
        "",
        transactionType,
        amount,
        when (status?.lowercase()) {
            "completed" -> TransactionStatus.COMPLETED
            "pending" -> TransactionStatus.PENDING
            "processing" -> TransactionStatus.PROCESSING
            "failed" -> TransactionStatus.FAILED
            else -> TransactionStatus.COMPLETED
        },
        description ?: "",
        null,
        null,
        0L,
        0L,
    )
}
