/*
 * Models a phone sign-in attempt's three possible outcomes as a sealed hierarchy, so a when over
 * PhoneAuthResult must handle each one.
 */
package com.cyvivo.money.feature.auth

import com.google.firebase.auth.PhoneAuthCredential

/** Typed result from phone authentication attempts. */
sealed class PhoneAuthResult {
    data class CodeSent(val verificationId: String) : PhoneAuthResult()
    data class VerificationCompleted(val credential: PhoneAuthCredential) : PhoneAuthResult()
    /**
     * code is optional and stays null when only a message is supplied.
     */
    data class Error(val message: String, val code: String? = null) : PhoneAuthResult()
}
