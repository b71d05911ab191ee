/*
 * Callback that pops the top back stack entry and ignores the result.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class LegalPageBack(private val navController: NavHostController) : () -> Unit {

    override fun invoke(
    ) {
        navController.popBackStack()
    }
}
