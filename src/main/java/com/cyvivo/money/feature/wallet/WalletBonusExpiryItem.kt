/*
 * Shows a chip with a fixed bonus-coin expiry time and the bonus balance from shared wallet state.
 */
package com.cyvivo.money.feature.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class WalletBonusExpiryItem(
    private val expiresAt: Long,
    private val uiState: State<WalletState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        BonusCoinExpiryChip(
            expiresAtMillis = expiresAt,
            bonusAmount = uiState.value.wallet?.bonusCoinsBalance ?: 0,
        )
    }
}
