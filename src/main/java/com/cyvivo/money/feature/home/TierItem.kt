/*
 * Composes one tier row of a lazy list. It looks up the tier by index, works out affordability and
 * the prize, and passes them to TierCard. It also builds a TierClickHandler as the card's click
 * action, giving it the same affordability flag, so the card's enabled state and the click outcome
 * come from one check.
 */
package com.cyvivo.money.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.TierItem(
    index: Int,
    is4Player: Boolean,
    playableBalance: Double?,
    tiers: MutableState<List<TierData>>,
    playerCount: Int,
    gameFees: MutableState<GameFees>,
    onNavigateToMatchSearch: (fee: Double, mode: String, platformFeePercent: Double) -> Unit,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
) {
    // The state is read once, so the lookup and the rest of this item use the same list.
    val tiers = tiers.value
    // The item of a longer list can recompose once the list has shrunk, before it is dropped: it draws nothing.
    val tier = tiers.getOrNull(index) ?: return
    val currentMode = if (is4Player) "4P" else "2P"
    // A null balance counts as affordable; a balance of 49.5 against a fee of 50 disables the
    // card.
    val canAfford = playableBalance == null || playableBalance >= tier.fee
    val prize = calculatePrize(playerCount, gameFees, tier.fee)

    TierCard(
        tier = tier,
        prize = prize,
        enabled = canAfford,
        onClick = TierClickHandler(
            canAfford = canAfford,
            onNavigateToMatchSearch = onNavigateToMatchSearch,
            tier = tier,
            currentMode = currentMode,
            playableBalance = playableBalance,
            scope = scope,
            gameFees = gameFees,
            snackbarHostState = snackbarHostState,
        ),
    )
}
