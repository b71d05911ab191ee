/*
 * Serializable sign-in result in which user, token and isNewUser fall back to their defaults when
 * missing from the input.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val success: Boolean,
    val message: String,
    val user: User? = null,
    val token: AuthToken? = null,
    val isNewUser: Boolean = false
)
