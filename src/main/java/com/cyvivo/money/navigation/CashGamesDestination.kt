/*
 * Renders the cash games screen for a mode read from the route, feeding it the wallet coin balance
 * from HomeViewModel's state and callbacks that open match search or pop back.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.home.CashGamesScreen
import com.cyvivo.money.feature.home.HomeViewModel

internal class CashGamesDestination(private val navController: NavHostController) :
    @Composable
    (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Falls back to "2p" when the entry has no arguments or no "mode" string.
        val mode = backStackEntry.arguments?.getString("mode") ?: "2p"

        // HomeViewModel scoped to the current ViewModelStoreOwner
        val homeVm: HomeViewModel = hiltViewModel()
        // Each new uiState emission recomposes the screen; coinsBalance stays null while wallet is
        // null.
        val homeState by homeVm.uiState.collectAsState()

        CashGamesScreen(
            mode = mode,
            coinsBalance = homeState.wallet?.coinsBalance,
            onNavigateToMatchSearch = CashGamesNavigateToMatchSearch(navController),
            onPopBack = CashGamesPopBack(navController),
        )
    }
}
