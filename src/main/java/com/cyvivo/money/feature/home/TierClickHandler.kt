/*
 * Click action for a tier card. With enough balance it starts the match search with the tier fee,
 * the mode and the platform fee read at click time. Otherwise it reports the missing coins.
 */
package com.cyvivo.money.feature.home

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TierClickHandler(
    private val canAfford: Boolean,
    private val onNavigateToMatchSearch: (Double, String, Double) -> Unit,
    private val tier: TierData,
    private val currentMode: String,
    private val playableBalance: Double?,
    private val scope: CoroutineScope,
    private val gameFees: MutableState<GameFees>,
    private val snackbarHostState: SnackbarHostState,
) : Function0<Unit> {
    override fun invoke() {
        if (canAfford) {
            onNavigateToMatchSearch(tier.fee.toDouble(), currentMode, gameFees.value.platformFeePercent)
        } else {
            // For example, a fee of 50 and a balance of 30.9 give 50 - 30 = 20, and a null balance
            // counts as 0.
            val needed = tier.fee - (playableBalance?.toInt() ?: 0)
            scope.launch {
                showNotEnoughCoinsSnackbar(snackbarHostState, needed)
            }
        }
    }
}
