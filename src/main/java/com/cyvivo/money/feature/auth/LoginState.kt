/*
 * Holds the login screen's phone input, error, loading flag, verification id and update details;
 * every field defaults, so an empty instance is valid.
 */
package com.cyvivo.money.feature.auth

data class LoginState(
    val phone: String = "",
    val phoneError: String? = null,
    val isLoading: Boolean = false,
    val verificationId: String? = null,
    val updateAvailable: Boolean = false,
    val downloadUrl: String = "",
    val logoUrl: String = ""
)
