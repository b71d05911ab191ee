package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.auth.OtpScreen

/**
 * OTP entry. On success goes to Home, or to Onboarding for the onboarding path, in both cases
 * clearing the back stack up to and including Login. `onBack` pops the back stack.
 */
class OtpDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back from the new screen cannot reach Login or anything pushed above it. If Login is not
        // on the back stack, popUpTo pops nothing and the stack keeps growing.
        OtpScreen(
            onAuthSuccess = {
                navController.navigate(Screen.Home.route) { popUpTo(Screen.Login.route) { inclusive = true } }
            },
            onOnboardSuccess = {
                navController.navigate(Screen.Onboarding.route) { popUpTo(Screen.Login.route) { inclusive = true } }
            },
            onBack = { navController.popBackStack() }
        )
    }
}
