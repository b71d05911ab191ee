/*
 * Draws the balances row from the wallet held in the shared State.
 */
package com.cyvivo.money.feature.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class WalletBalancesItem(
    private val uiState: State<WalletState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading uiState.value here makes a state change recompose this row with the new wallet.
        BalancesRow(wallet = uiState.value.wallet)
    }
}
