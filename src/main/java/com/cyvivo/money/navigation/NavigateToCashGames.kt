/*
 * Navigates the given host controller to the cash games screen, building the route from the mode
 * the caller passes in.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class NavigateToCashGames(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(mode: String) {
        // The route carries the mode.
        navController.navigate(Screen.CashGames.createRoute(mode))
    }
}
