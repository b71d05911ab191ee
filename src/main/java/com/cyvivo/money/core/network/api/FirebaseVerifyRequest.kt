/*
 * Carries idToken, with an optional displayName and referralCode that both default to null.
 */
package com.cyvivo.money.core.network.api

data class FirebaseVerifyRequest(
    val idToken: String,
    val displayName: String? = null,
    val referralCode: String? = null
)
