/*
 * Builds the Wallet destination: it gives WalletScreen three callbacks, and each one pushes a new
 * route onto navController. None of them pops the stack, so Back from those screens returns to
 * Wallet.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.WalletScreen

internal class WalletRouteContent(private val navController: NavHostController) {
    /**
     * The routes are only built inside the lambdas, so navigation happens when the user taps, not
     * while the screen composes.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The cancellation policy opens as a LegalPage route built from a slug.
        WalletScreen(
            onNavigateToPaywall = {
                navController.navigate(Screen.SubscriptionPaywall.route)
            },
            onNavigateToCancellationPolicy = {
                navController.navigate(Screen.LegalPage.createRoute("cancellation-policy"))
            },
            onNavigateToDispute = {
                navController.navigate(Screen.Dispute.route)
            },
        )
    }
}
