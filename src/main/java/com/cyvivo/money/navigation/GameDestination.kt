/*
 * Returns the composable content for the game route, which shows GameScreen and hands it two exits
 * through the given controller: a reset to home, or a single pop.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyvivo.money.feature.game.GameScreen

fun gameDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    return {
        GameScreen(
            onNavigateBack = {
                // Navigate to home and clear the back stack
                navController.navigate(Screen.Home.route) {
                    // If home is on the back stack, it and every entry above it are removed before
                    // a fresh home is pushed, so back cannot lead into the game again.
                    popUpTo(Screen.Home.route) { inclusive = true }
                }
            },
            onPopBackStack = {
                navController.popBackStack()
            }
        )
    }
}
