/*
 * Exposes the wallet as an observable Flow, alongside suspend calls returning Result for
 * refreshing, fetching and paging transactions.
 */
package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.Transaction
import com.cyvivo.money.core.model.Wallet
import kotlinx.coroutines.flow.Flow

interface WalletRepository {
    val wallet: Flow<Wallet?>
    suspend fun refreshWallet(): Result<Wallet>
    suspend fun getWallet(): Result<Wallet>
    /**
     * With no arguments this requests page 1, 20 items, with no type filter.
     */
    suspend fun getTransactions(page: Int = 1, limit: Int = 20, type: String? = null): Result<List<Transaction>>
}
