package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

internal object PopUpToHome : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Not inclusive, so Home stays and only the entries above it are removed.
        navigate.popUpTo(Screen.Home.route)
    }
}
