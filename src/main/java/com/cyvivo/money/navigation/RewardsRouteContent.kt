package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.account.RewardsScreen

internal class RewardsRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops this entry, returning to whichever screen pushed Rewards,
        // such as Account.
        RewardsScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }
}
