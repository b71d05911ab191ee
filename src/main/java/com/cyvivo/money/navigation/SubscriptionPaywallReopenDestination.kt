/*
 * Shows the same subscription paywall screen as another destination, wired to its own back and
 * close callbacks that each pop the back stack.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.subscription.SubscriptionPaywallScreen

internal class SubscriptionPaywallReopenDestination(private val navController: NavHostController) :
    @Composable
    (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // No route arguments are read, and both callbacks passed here behave identically.
        SubscriptionPaywallScreen(
            onBack = SubscriptionPaywallReopenOnBack(navController),
            onClose = SubscriptionPaywallReopenOnClose(navController),
        )
    }
}
