/*
 * Serializable request body holding one refresh token, a required non-null string with no default.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequest(
    val refreshToken: String,
)
