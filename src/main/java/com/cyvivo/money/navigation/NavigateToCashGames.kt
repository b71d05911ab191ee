package com.cyvivo.money.navigation

import androidx.navigation.NavHostController
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

internal class NavigateToCashGames(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(mode: String) {
        // The route carries the mode, and navigation goes through New Relic's instrumented
        // wrapper.
        NavigationController.navigate(navController, Screen.CashGames.createRoute(mode))
    }
}
