/*
 * Shows the subscription paywall as a navigation destination, giving it separate back and close
 * callback objects that each pop the navigation back stack.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.subscription.SubscriptionPaywallScreen

internal class SubscriptionPaywallDestination(private val navController: NavHostController) :
    @Composable
    (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * The back stack entry is not read, so the paywall gets no route arguments.
     */
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // Both callbacks pop back
        SubscriptionPaywallScreen(
            onBack = SubscriptionPaywallOnBack(navController),
            onClose = SubscriptionPaywallOnClose(navController),
        )
    }
}
