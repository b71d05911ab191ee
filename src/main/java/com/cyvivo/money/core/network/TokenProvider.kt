package com.cyvivo.money.core.network

/**
 * Abstraction for token storage used by the network layer.
 */
interface TokenProvider {
    /** Returns the current access token. */
    fun getAccessToken(): String?

    /** Returns the current refresh token. */
    fun getRefreshToken(): String?

    /** Returns the token expiry timestamp in epoch milliseconds. */
    fun getTokenExpiresAt(): Long

    /** Persists new tokens. */
    fun saveTokens(accessToken: String, refreshToken: String, expiresAt: Long)

    /** Clears all tokens (forces re-login). */
    fun clearTokens()

    /** Returns true if the user has valid tokens (i.e. is logged in). */
    @get:Throws(InterruptedException::class)
    val isLoggedIn: Boolean

    /** Returns true if the access token expires within [thresholdMs]. */
    fun isTokenExpiringSoon(thresholdMs: Long = 5 * 60 * 1000L): Boolean {
        val expiresAt = getTokenExpiresAt()
        // Zero means no stored expiry, so the token is treated as already expiring.
        if (expiresAt == 0L) return true
        // With the default 300000 ms threshold and an expiry 4 minutes from now, now + 300000 >=
        // now + 240000 gives true.
        return System.currentTimeMillis() + thresholdMs >= expiresAt
    }
}
