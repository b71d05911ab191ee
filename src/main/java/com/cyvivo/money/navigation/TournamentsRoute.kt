/*
 * Renders the tournament list as a destination. Back pops the list, and tapping a tournament
 * pushes its detail screen above the list.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.tournaments.TournamentsScreen

internal class TournamentsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both callbacks share this route's controller, so they act on the same back stack.
        TournamentsScreen(
            onBackClick = TournamentsBack(navController),
            onTournamentClick = TournamentOpener(navController),
        )
    }
}
