/*
 * One-shot OTP events: navigation carrying whether the user is new, or an error message to show.
 */
package com.cyvivo.money.feature.auth

sealed class OtpSideEffect {
    data class NavigateToHome(val isNewUser: Boolean) : OtpSideEffect()
    data class NavigateToOnboarding(val isNewUser: Boolean) : OtpSideEffect()
    data class ShowError(val message: String) : OtpSideEffect()
}
