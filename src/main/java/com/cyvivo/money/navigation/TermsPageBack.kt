/*
 * Back callback for the legal page destination that pops the back stack.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class TermsPageBack(private val navController: NavHostController) : () -> Unit {

    override fun invoke(
    ) {
        navController.popBackStack()
    }
}
