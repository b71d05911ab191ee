/*
 * Outcome of an OTP sign-in: Success carries the ID token and new-user flag, while Error carries
 * text ready to show.
 */
package com.cyvivo.money.feature.auth

/**
 * Result of Firebase OTP verification.
 */
sealed class FirebaseVerifyResult {
    data class Success(
        val idToken: String,
        val isNewUser: Boolean
    ) : FirebaseVerifyResult()
    
    data class Error(val message: String) : FirebaseVerifyResult()
}
