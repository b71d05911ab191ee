/*
 * Builds the Account destination: it shows AccountScreen and turns its two callbacks into
 * navigation, one that pushes Rewards and one that goes to Login.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.account.AccountScreen

internal class AccountRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Going to Login uses popUpTo(0) with inclusive, the usual way to empty the back stack, so
        // Back from Login cannot return to Account.
        AccountScreen(
            onNavigateToLogin = {
                navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
            },
            onNavigateToRewards = {
                navController.navigate(Screen.Rewards.route)
            },
        )
    }
}
