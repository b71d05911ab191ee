/*
 * Navigates to the OTP screen, building its route from the phone string through
 * Screen.Otp.createRoute, with default options.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

class PhoneOtpNavigation(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(phone: String) {
        navController.navigate(Screen.Otp.createRoute(phone))
    }
}
