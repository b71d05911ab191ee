/*
 * Back handler for the leaderboard that pops the top back-stack entry.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class LeaderboardBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
