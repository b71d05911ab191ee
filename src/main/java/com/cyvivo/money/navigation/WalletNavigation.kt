/*
 * Navigates to the Wallet route with WalletNavOptions, so repeated taps do not stack more Wallet
 * copies.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

class WalletNavigation(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Wallet.route, WalletNavOptions)
    }
}
