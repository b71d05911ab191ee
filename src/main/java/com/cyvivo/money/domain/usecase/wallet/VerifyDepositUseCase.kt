/*
 * Verifies a deposit by its reference id and payment method, returning the repository's
 * Result<Transaction> unchanged.
 */
package com.cyvivo.money.domain.usecase.wallet

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.Transaction
import com.cyvivo.money.domain.repository.WalletRepository
import javax.inject.Inject

class VerifyDepositUseCase @Inject constructor(
    private val walletRepository: WalletRepository,
) {
    suspend operator fun invoke(referenceId: String, paymentMethod: String): Result<Transaction> {
        return walletRepository.verifyDeposit(referenceId, paymentMethod)
    }
}
