package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class CashGamesNavigateToMatchSearch(
    private val navController: NavHostController,
) : (Double, String, Double) -> Unit {

    override fun invoke(stake: Double, currentMode: String, platformFeePercent: Double) {
        // Passes stake, mode and platform fee through unchanged, in the same order, to build the
        // match-search route.
        navController.navigate(Screen.MatchSearch.createRoute(stake, currentMode, platformFeePercent))
    }
}
