package com.cyvivo.money.core.network.interceptor

import com.cyvivo.money.core.network.SessionManager
import com.cyvivo.money.core.network.TokenProvider
import com.cyvivo.money.core.network.api.AuthApi
import com.cyvivo.money.core.network.api.RefreshTokenRequest
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException
import timber.log.Timber

/**
 * OkHttp Authenticator that handles 401 Unauthorized responses by
 * attempting to refresh the access token.
 *
 * When a request fails with 401:
 * 1. Check if we have a refresh token
 * 2. Call the refresh endpoint
 * 3. If successful, retry the original request with new token
 * 4. If failed, trigger session expiry
 */
@Singleton
class TokenRefreshAuthenticator @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val authApiProvider: Provider<AuthApi>,
    private val sessionManager: SessionManager,
) : Authenticator {

    /**
     * One lock for the whole singleton, so only one refresh runs at a time across all requests.
     */
    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        // A refused refresh call is not refreshed again: the refresh that sent it is holding the lock.
        if (response.request.url.encodedPath.endsWith(REFRESH_PATH)) return null

        // Check retry count to prevent infinite loops
        val retryCount = response.request.header(HEADER_RETRY_COUNT)?.toIntOrNull() ?: 0
        // The header counts retries already made for this request, so with a limit of 2 the first
        // 401 retries with 1, the second retries with 2, and the third gives up and ends the
        // session.
        if (retryCount >= MAX_RETRY_COUNT) {
            Timber.w("Max refresh retry count reached")
            tokenProvider.clearTokens()
            sessionManager.onSessionExpired()
            return null
        }

        // Use synchronized block to avoid multiple concurrent refresh attempts
        synchronized(lock) {
            // Check if token was already refreshed by another request
            val currentToken = tokenProvider.getAccessToken()
            // removePrefix leaves the value unchanged when it has no bearer prefix, and then it
            // will not match the stored token.
            val usedToken = response.request.header(HEADER_AUTHORIZATION)
                ?.removePrefix("$HEADER_BEARER ")

            // A different stored token means another thread refreshed while this one waited on the
            // lock, so the request is retried without calling the refresh endpoint again.
            if (currentToken != null && currentToken != usedToken) {
                // Token was refreshed by another request, retry with new token
                return response.request.newBuilder()
                    .header(HEADER_AUTHORIZATION, "$HEADER_BEARER $currentToken")
                    .header(HEADER_RETRY_COUNT, (retryCount + 1).toString())
                    .build()
            }

            val refreshToken = tokenProvider.getRefreshToken()
            if (refreshToken == null) {
                Timber.w("No refresh token available")
                tokenProvider.clearTokens()
                sessionManager.onSessionExpired()
                return null
            }

            return try {
                // Attempt to refresh the token
                val newAccessToken = runBlocking {
                    // AuthApi is obtained through the Provider only when a refresh is needed, not
                    // at construction.
                    val authApi = authApiProvider.get()
                    val tokenResponse = authApi.refreshToken(RefreshTokenRequest(refreshToken))

                    if (tokenResponse.success && tokenResponse.data?.tokens != null) {
                        val newTokens = tokenResponse.data.tokens
                        // expiresIn is in seconds, so 3600 gives now plus 3,600,000 ms.
                        val expiresAt = System.currentTimeMillis() + (newTokens.expiresIn * 1000L)

                        tokenProvider.saveTokens(
                            accessToken = newTokens.accessToken,
                            refreshToken = newTokens.refreshToken,
                            expiresAt = expiresAt
                        )

                        newTokens.accessToken
                    } else {
                        null
                    }
                }

                if (newAccessToken != null) {
                    // Retry original request with new token
                    response.request.newBuilder()
                        .header(HEADER_AUTHORIZATION, "$HEADER_BEARER $newAccessToken")
                        .header(HEADER_RETRY_COUNT, (retryCount + 1).toString())
                        .build()
                } else {
                    Timber.w("Failed to refresh token")
                    tokenProvider.clearTokens()
                    sessionManager.onSessionExpired()
                    null
                }
            } catch (e: Exception) {
                // A server error is not a refusal: the tokens stay and the 401 is passed on. Any
                // other exception, including a network failure, clears the tokens and expires the
                // session, the same as a rejected refresh.
                Timber.e(e, "Exception during token refresh")
                if (e is HttpException && e.code() >= 500) return null
                tokenProvider.clearTokens()
                sessionManager.onSessionExpired()
                null
            }
        }
    }

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_RETRY_COUNT = "X-Retry-Count"
        private const val HEADER_BEARER = "Bearer"
        private const val MAX_RETRY_COUNT = 2
        private const val REFRESH_PATH = "api/auth/refresh"
    }
}
