/*
 * Creates a deposit order through WalletRepository and reshapes a successful result into the
 * domain DepositOrder. Error results and Loading are passed through unchanged.
 */
package com.cyvivo.money.domain.usecase.wallet

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.DepositOrder
import com.cyvivo.money.core.model.DepositWallet
import com.cyvivo.money.domain.repository.WalletRepository
import javax.inject.Inject

class CreateDepositOrderUseCase @Inject constructor(
    private val walletRepository: WalletRepository,
) {
    suspend operator fun invoke(amount: Double, paymentMethod: String, phoneNumber: String): Result<DepositOrder> {
        // A wallet snapshot is built only when walletTotalBalance is present. Missing deposit,
        // bonus or winning balances then default to "0", and a missing dcp balance defaults to 0.
        // When the total is null, walletBalance is null even if other balances arrived.
        return when (val result = walletRepository.createDepositOrder(amount, paymentMethod, phoneNumber)) {
            is Result.Success -> Result.Success(
                DepositOrder(
                    depositId = result.data.depositId,
                    referenceId = result.data.referenceId,
                    amount = result.data.amount,
                    status = result.data.status,
                    paymentMethod = result.data.paymentMethod,
                    walletBalance = if (result.data.walletTotalBalance != null) DepositWallet(
                        depositBalance = result.data.walletDepositBalance ?: "0",
                        bonusBalance = result.data.walletBonusBalance ?: "0",
                        winningBalance = result.data.walletWinningBalance ?: "0",
                        dcpBalance = result.data.walletDcpBalance ?: 0,
                        totalBalance = result.data.walletTotalBalance,
                    ) else null,
                ),
            )
            is Result.Error -> result
            is Result.Loading -> Result.Loading
        }
    }
}
