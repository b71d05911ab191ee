package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

/** Navigates to the Match Search screen for the given values and mode. */
class MatchSearchNavigation(private val navController: NavHostController) {
    operator fun invoke(stake: Double, mode: String, platformFeePercent: Double) {
        // Each call pushes a new entry. Earlier Match Search entries stay on the stack.
        navController.navigate(Screen.MatchSearch.createRoute(stake, mode, platformFeePercent))
    }
}
