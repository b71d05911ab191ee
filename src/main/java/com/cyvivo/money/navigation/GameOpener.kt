/*
 * Opens the game destination for a room id, clearing the entries above home.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class GameOpener(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(roomId: String) {
        // PopUpToHome is not inclusive, so home stays beneath the game screen.
        navController.navigate(Screen.Game.createRoute(roomId), PopUpToHome)
    }
}
