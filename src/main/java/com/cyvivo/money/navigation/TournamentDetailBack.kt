/*
 * Back handler for tournament detail that pops the current back-stack entry.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class TournamentDetailBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
