/*
 * Sends the given host controller to the tournaments screen by its fixed route, taking nothing
 * from the caller.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class NavigateToTournaments(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // This route takes no arguments.
        navController.navigate(Screen.Tournaments.route)
    }
}
