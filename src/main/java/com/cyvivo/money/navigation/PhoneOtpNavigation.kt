package com.cyvivo.money.navigation

import androidx.navigation.NavHostController

import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

class PhoneOtpNavigation(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(phone: String) {
        // Opens the OTP screen with a route built from the given phone number.
        NavigationController.navigate(navController, Screen.Otp.createRoute(phone))
    }
}
