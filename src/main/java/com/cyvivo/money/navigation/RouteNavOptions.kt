/*
 * Pops back to Home without removing it and saves the popped state, skips a duplicate top copy,
 * and restores saved state.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

object RouteNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(Screen.Home.route, HomePopUpSaveStateForRoute)
        options.launchSingleTop = true
        options.restoreState = true
    }
}
