/*
 * Shows LoginScreen as a navigation destination's content. When the user asks for an OTP,
 * PhoneOtpNavigation takes the phone string and navigates to the OTP route. The animation scope
 * and back stack entry it receives are never read.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyvivo.money.feature.auth.LoginScreen

class PhoneLoginDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginScreen(onNavigateToOtp = PhoneOtpNavigation(navController))
    }
}
