/*
 * Snapshot of the wallet screen: the current wallet, its transaction list, and a separate loading
 * flag for each.
 */
package com.cyvivo.money.feature.wallet

import com.cyvivo.money.core.model.Transaction
import com.cyvivo.money.core.model.Wallet

data class WalletState(
    val wallet: Wallet? = null,
    val isLoading: Boolean = false,
    val transactions: List<Transaction> = emptyList(),
    val isLoadingTransactions: Boolean = false
)
