package com.cyvivo.money.domain.usecase.game

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.model.GameRoom
import com.cyvivo.money.core.model.Wallet
import com.cyvivo.money.domain.repository.GameRepository
import com.cyvivo.money.domain.repository.WalletRepository
import javax.inject.Inject

/**
 * Use case for joining a quick match with entry fee check
 */
class JoinQuickMatchUseCase @Inject constructor(
    private val gameRepository: GameRepository,
    private val walletRepository: WalletRepository
) {
    /**
     * @param entryFee Coins required for this game mode
     * @param mode Game mode
     * @return Result with the room info on success
     */
    suspend operator fun invoke(entryFee: Double, mode: GameMode): Result<GameRoom> {
        // Only check balance if an entry fee is required
        if (entryFee > 0) {
            // Check balance first
            val walletResult = walletRepository.getWallet()
            
            // A failed wallet read stops the join, keeping the original exception and adding a
            // message.
            if (walletResult is Result.Error) {
                return Result.Error(
                    walletResult.exception,
                    "Failed to check wallet balance"
                )
            }
            
            val wallet = (walletResult as Result.Success<Wallet>).data
            // Bonus coins count toward the fee. For example, 30 coins plus 25 bonus gives a
            // balance of 55.
            val totalBalance = wallet.coinsBalance + wallet.bonusCoinsBalance
            
            // A balance equal to the fee is enough: 50 against a fee of 50 passes.
            if (totalBalance.toDouble() < entryFee) {
                // The exception carries both amounts so callers can show the shortfall.
                return Result.Error(
                    InsufficientBalanceException(entryFee, totalBalance.toDouble()),
                    "Insufficient coins. You need ${entryFee.toInt()} coins, have $totalBalance"
                )
            }
        }
        
        // Balance check passed (or no fee), join the matchmaking
        return gameRepository.joinQuickMatch(entryFee, mode)
    }
}
