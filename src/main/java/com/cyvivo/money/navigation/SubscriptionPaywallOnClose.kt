/*
 * Paywall close callback that pops one entry off the navigation back stack.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class SubscriptionPaywallOnClose(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
