/*
 * Renders tournament detail as a destination. Back pops one entry, while entering a room opens the
 * game and pops entries above home, which removes this detail screen when home lies below it.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.tournaments.TournamentDetailScreen

internal class TournamentDetailRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        TournamentDetailScreen(
            onBackClick = TournamentDetailBack(navController),
            onEnterRoom = GameOpener(navController),
        )
    }
}
