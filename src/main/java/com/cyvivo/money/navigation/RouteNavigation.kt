/*
 * Navigates to any route string with RouteNavOptions, so Home stays at the stack base and the
 * state of each route survives switches.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

class RouteNavigation(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(route: String) {
        navController.navigate(route, RouteNavOptions)
    }
}
