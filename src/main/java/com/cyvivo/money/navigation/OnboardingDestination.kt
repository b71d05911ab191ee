package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.auth.OnboardingScreen

/** Onboarding flow. Goes to Home, clearing the back stack up to and including Onboarding. */
class OnboardingDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Popping Onboarding inclusively means Back from Home never returns to this flow. Entries
        // below Onboarding, if any, stay on the stack. Skip reports completion twice (its action,
        // then the ViewModel's side effect), so Home is opened single-top.
        OnboardingScreen(onComplete = {
            navController.navigate(Screen.Home.route) { popUpTo(Screen.Onboarding.route) { inclusive = true }; launchSingleTop = true }
        })
    }
}
