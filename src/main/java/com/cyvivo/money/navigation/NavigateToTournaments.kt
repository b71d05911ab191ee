package com.cyvivo.money.navigation

import androidx.navigation.NavHostController
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

internal class NavigateToTournaments(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // This uses the same instrumented wrapper as cash games, and this route takes no
        // arguments.
        NavigationController.navigate(
            navController,
            Screen.Tournaments.route,
        )
    }
}
