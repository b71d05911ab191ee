/*
 * Serializable token pair with an expiry check and a ready-made authorization header value.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthToken(
    val accessToken: String,
    val refreshToken: String,
    val expiresAt: Long, // Unix timestamp in milliseconds
    val tokenType: String = "Bearer"
) {
    /**
     * Counts as expired from expiresAt itself onward, because the check uses >=.
     */
    fun isExpired(): Boolean = System.currentTimeMillis() >= expiresAt
    
    val authHeader: String
        get() = "$tokenType $accessToken"
}
