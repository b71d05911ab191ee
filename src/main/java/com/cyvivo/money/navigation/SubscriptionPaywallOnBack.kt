/*
 * Paywall back callback: pops one back stack entry, with the same effect as
 * SubscriptionPaywallOnClose.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

// ── Subscription Paywall ─────────────────────────────────────────────
internal class SubscriptionPaywallOnBack(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
