package com.cyvivo.money.core.network.interceptor

import com.cyvivo.money.core.network.SessionManager
import com.cyvivo.money.core.network.TokenProvider
import com.cyvivo.money.core.network.api.AuthApi
import com.cyvivo.money.core.network.api.RefreshTokenRequest
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException
import timber.log.Timber

/**
 * Adds `Authorization: Bearer <access token>` to every request but the ones that sign in or
 * refresh. A token about to expire is refreshed first; a refused refresh ends the session.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val authApiProvider: Provider<AuthApi>,
    private val sessionManager: SessionManager,
) : Interceptor {

    private val lock = Any()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        if (UNAUTHENTICATED_PATHS.any { path.endsWith(it) }) return chain.proceed(request)
        val token = currentAccessToken() ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }

    private fun currentAccessToken(): String? {
        if (!tokenProvider.isTokenExpiringSoon()) return tokenProvider.getAccessToken()
        synchronized(lock) {
            // Another request may have refreshed while this one waited.
            val token = tokenProvider.getAccessToken() ?: return null
            if (!tokenProvider.isTokenExpiringSoon()) return token
            val refreshToken = tokenProvider.getRefreshToken() ?: return token
            return try {
                // A refusal by HTTP status (HttpException) ends the session as one in the body does.
                val response = try {
                    runBlocking { authApiProvider.get().refreshToken(RefreshTokenRequest(refreshToken)) }
                } catch (e: HttpException) {
                    // A server error is not a refusal: the current token is still sent.
                    if (e.code() >= 500) return token
                    null
                }
                val tokens = response?.data?.tokens
                if (response?.success == true && tokens != null) {
                    tokenProvider.saveTokens(
                        accessToken = tokens.accessToken,
                        refreshToken = tokens.refreshToken,
                        expiresAt = System.currentTimeMillis() + tokens.expiresIn * 1000L,
                    )
                    tokens.accessToken
                } else {
                    Timber.w("Token refresh refused")
                    tokenProvider.clearTokens()
                    sessionManager.onSessionExpired()
                    null
                }
            } catch (e: IOException) {
                // Offline: the current token is still sent; a 401 goes to TokenRefreshAuthenticator.
                Timber.w(e, "Token refresh failed")
                token
            }
        }
    }

    companion object {
        private val UNAUTHENTICATED_PATHS = listOf(
            "api/auth/refresh",
            "api/auth/send-otp",
            "api/auth/verify-otp",
            "api/auth/firebase/verify",
        )
    }
}
