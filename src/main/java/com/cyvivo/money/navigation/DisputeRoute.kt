/*
 * Turns the dispute screen into a navigation destination. Invoking the route renders DisputeScreen
 * and hands it a LegalPageBack built from the shared controller.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.dispute.DisputeScreen

internal class DisputeRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Only the back action is wired here, and it is built from the same controller the route
        // holds.
        DisputeScreen(
            onBackClick = LegalPageBack(navController),
        )
    }
}
