/*
 * Back callback for the reopened paywall; pops one back stack entry, the same as
 * SubscriptionPaywallReopenOnClose does.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

// ── Subscription Paywall ─────────────────────────────────────────────
internal class SubscriptionPaywallReopenOnBack(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
