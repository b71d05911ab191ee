/*
 * Pushes the legal page named by its slug on top of the current back stack.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class LegalPageOpener(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(slug: String) {
        navController.navigate(Screen.LegalPage.createRoute(slug))
    }
}
