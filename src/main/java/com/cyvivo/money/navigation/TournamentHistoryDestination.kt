/*
 * Hosts the Tournament History screen as a navigation destination, turning its two callbacks into
 * navigation controller calls.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.tournaments.TournamentHistoryScreen

/** Opens Tournament History with a detail hand-off when a row is tapped. */
class TournamentHistoryDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back pops one entry off the stack, while each detail tap pushes a Tournament Details
        // route built from the tapped id and leaves History beneath it.
        TournamentHistoryScreen(
            onBack = { navController.popBackStack() },
            onNavigateToDetails = { id -> navController.navigate(Screen.TournamentDetails.createRoute(id)) }
        )
    }
}
