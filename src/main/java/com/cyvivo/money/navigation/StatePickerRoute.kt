/*
 * Renders the state picker as a destination. Continuing goes home with the picker cleared from the
 * stack, while legal links push the page for their slug on top.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.auth.StatePickerScreen

internal class StatePickerRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        StatePickerScreen(
            onContinue = NavigateHomeAction(navController),
            onOpenLegalPage = LegalPageOpener(navController),
        )
    }
}
