package com.cyvivo.money.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that clear the whole back stack, including the start destination.
 */
internal object PopUpToRootOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // With inclusive = true the start destination goes too, so Back from the new screen leaves
        // the app.
        options.popUpTo(0) { inclusive = true }
    }
}
