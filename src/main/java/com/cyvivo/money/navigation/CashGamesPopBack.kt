/*
 * Pop-back callback for the cash games screen; popBackStack's result is discarded.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class CashGamesPopBack(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
