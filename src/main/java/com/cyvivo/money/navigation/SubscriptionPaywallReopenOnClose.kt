/*
 * Close callback for the reopened paywall, popping one navigation back stack entry.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class SubscriptionPaywallReopenOnClose(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
