/*
 * Shows the subscription banner for the current wallet and hands it the deposit navigation
 * callback.
 */
package com.cyvivo.money.feature.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class WalletBannerItem(
    private val onNavigateToDeposit: () -> Unit,
    private val uiState: State<WalletState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The wallet is nullable in WalletState and passes through unchanged, null included, read
        // again on each recomposition.
        SubscriptionBanner(onNavigateToDeposit = onNavigateToDeposit, wallet = uiState.value.wallet)
    }
}
