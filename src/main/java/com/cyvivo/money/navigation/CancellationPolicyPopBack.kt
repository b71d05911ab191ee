/*
 * Back callback that pops the top back stack entry, ignoring popBackStack's Boolean result.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class CancellationPolicyPopBack(private val navController: NavHostController) : () -> Unit {

    override fun invoke(
    ) {
        navController.popBackStack()
    }
}
