/*
 * One-off login screen events: open the OTP step with the phone and verification ID, or show a
 * message.
 */
package com.cyvivo.money.feature.auth

sealed class LoginSideEffect {
    data class NavigateToOtp(val phone: String, val verificationId: String) : LoginSideEffect()
    data class ShowError(val message: String) : LoginSideEffect()
    data class ShowSuccess(val message: String) : LoginSideEffect()
}
