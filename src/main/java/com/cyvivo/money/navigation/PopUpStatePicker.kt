/*
 * Navigation options that pop everything up to and including the state picker destination.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

internal object PopUpStatePicker : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(Screen.StatePicker.route, InclusivePopUp)
    }
}
