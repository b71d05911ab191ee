/*
 * Renders the cancellation-policy legal page as a composable navigation destination, with a back
 * callback that pops the navigation back stack.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.legal.LegalPageScreen

internal class CancellationPolicyDestination(private val navController: NavHostController) :
    @Composable
    (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // The slug is fixed, so the back stack entry's arguments are never read here.
        LegalPageScreen(
            slug = "cancellation-policy",
            onBack = CancellationPolicyPopBack(navController),
        )
    }
}
