/*
 * Adapts PreferencesDataStore to the blocking TokenProvider interface. Reads pass straight through
 * to store properties, while writes and the login check run store calls inside runBlocking,
 * blocking the caller until they finish.
 */
package com.cyvivo.money.core.datastore

import com.cyvivo.money.core.network.TokenProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

@Singleton
class TokenProviderImpl @Inject constructor(
    private val preferencesDataStore: PreferencesDataStore
) : TokenProvider {

    override fun getAccessToken(): String? = preferencesDataStore.accessToken

    override fun getRefreshToken(): String? = preferencesDataStore.refreshToken

    override fun getTokenExpiresAt(): Long = preferencesDataStore.tokenExpiresAt

    override fun saveTokens(accessToken: String, refreshToken: String, expiresAt: Long) {
        runBlocking {
            preferencesDataStore.saveTokens(accessToken, refreshToken, expiresAt)
        }
    }

    override fun clearTokens() {
        runBlocking {
            preferencesDataStore.clearTokens()
            // The stored user is cleared along with the tokens, so a logout leaves no user data
            // behind.
            preferencesDataStore.clearUser()
        }
    }

    override val isLoggedIn: Boolean
        get() = runBlocking {
            // Only the first value of the isLoggedIn flow is taken, so each read is a one-off
            // snapshot.
            preferencesDataStore.isLoggedIn.first()
        }
}
