/*
 * Options that pop entries above home. Home itself stays because popUpTo is not inclusive here.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

internal object PopUpToHome : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(Screen.Home.route)
    }
}
