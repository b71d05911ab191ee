/*
 * Goes to home and removes the state picker, inclusive, so back cannot return there.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

internal class NavigateHomeAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Home.route, PopUpStatePicker)
    }
}
