/*
 * Renders the leaderboard screen as a navigation destination. Its back button is wired to
 * LeaderboardBack on the shared controller.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.leaderboard.LeaderboardScreen

internal class LeaderboardRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A new LeaderboardBack is built each time this composes. It holds only the controller, so
        // any instance behaves the same.
        LeaderboardScreen(onBackClick = LeaderboardBack(navController))
    }
}
