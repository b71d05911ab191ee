/*
 * Back handler for the tournament list that pops the top back-stack entry.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class TournamentsBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
