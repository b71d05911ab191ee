package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.WalletScreen
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

internal class WalletRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Every navigation goes through the New Relic NavigationController wrapper rather than
        // calling navController directly. The cancellation policy opens as a LegalPage route built
        // from a slug.
        WalletScreen(
            onNavigateToPaywall = {
                NavigationController.navigate(navController, Screen.SubscriptionPaywall.route)
            },
            onNavigateToCancellationPolicy = {
                NavigationController.navigate(
                    navController,
                    Screen.LegalPage.createRoute("cancellation-policy")
                )
            },
            onNavigateToDispute = {
                NavigationController.navigate(navController, Screen.Dispute.route)
            },
        )
    }
}
