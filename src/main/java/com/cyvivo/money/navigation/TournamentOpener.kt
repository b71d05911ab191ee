/*
 * Pushes the detail destination for a tournament id on top of the current back stack.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class TournamentOpener(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(tournamentId: String) {
        navController.navigate(Screen.TournamentDetails.createRoute(tournamentId))
    }
}
