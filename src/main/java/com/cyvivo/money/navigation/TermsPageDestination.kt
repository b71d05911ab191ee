/*
 * Renders a legal page whose slug comes from the route's "slug" argument, with a back callback
 * that pops the navigation back stack.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.wallet.legal.LegalPageScreen

internal class TermsPageDestination(private val navController: NavHostController) :
    @Composable
    (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With no arguments or no "slug" string the page defaults to "terms"; any other slug is
        // passed through unchanged.
        val slugArg = backStackEntry.arguments?.getString("slug") ?: "terms"
        LegalPageScreen(
            slug = slugArg,
            onBack = TermsPageBack(navController),
        )
    }
}
