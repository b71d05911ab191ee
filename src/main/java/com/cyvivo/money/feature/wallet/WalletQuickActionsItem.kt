/*
 * Renders the quick actions and forwards the deposit, withdraw and dispute navigation callbacks
 * unchanged; unlike the other wallet items here, it reads no wallet state.
 */
package com.cyvivo.money.feature.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds only callbacks, so nothing here depends on WalletState.
 */
internal class WalletQuickActionsItem(
    private val onNavigateToDeposit: () -> Unit,
    private val onNavigateToWithdraw: () -> Unit,
    private val onNavigateToDispute: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        QuickActions(
            onNavigateToDeposit = onNavigateToDeposit,
            onNavigateToWithdraw = onNavigateToWithdraw,
            onNavigateToDispute = onNavigateToDispute,
        )
    }
}
