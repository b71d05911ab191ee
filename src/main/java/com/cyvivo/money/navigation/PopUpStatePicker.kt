package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

internal object PopUpStatePicker : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Removes StatePicker and everything above it; if StatePicker is absent, nothing is
        // popped.
        navigate.popUpTo(Screen.StatePicker.route, InclusivePopUp)
    }
}
