package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * A player's wallet balances: deposit, bonus, and winnings, plus DCP and the total.
 * Missing fields default to zero.
 */
@Serializable
data class DepositWallet(
    val depositBalance: String = "0",
    val bonusBalance: String = "0",
    val winningBalance: String = "0",
    val dcpBalance: Int = 0,
    val totalBalance: String = "0",
)
