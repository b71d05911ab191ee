/*
 * Pops to Home while keeping it and saving state, reuses a Wallet already on top, and restores any
 * saved Wallet state.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

object WalletNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(Screen.Home.route, HomePopUpSaveState)
        options.launchSingleTop = true
        options.restoreState = true
    }
}
