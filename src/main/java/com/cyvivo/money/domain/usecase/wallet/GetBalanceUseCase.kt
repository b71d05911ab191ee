/*
 * Gives callers the repository's wallet flow, which may emit null, and a separate suspend call
 * that asks the repository to refresh the wallet.
 */
package com.cyvivo.money.domain.usecase.wallet

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.Wallet
import com.cyvivo.money.domain.repository.WalletRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetBalanceUseCase @Inject constructor(
    private val walletRepository: WalletRepository
) {
    operator fun invoke(): Flow<Wallet?> {
        return walletRepository.wallet
    }
    
    suspend fun refresh(): Result<Wallet> {
        return walletRepository.refreshWallet()
    }
}
