/*
 * Writes the access token, refresh token and expiry into one preferences edit, overwriting earlier
 * values; the expiry is stored as a raw Long.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveTokensEdit(
    preferences: MutablePreferences,
    accessToken: String,
    refreshToken: String,
    expiresAt: Long,
) {
    preferences[PreferencesDataStore.KEY_ACCESS_TOKEN] = accessToken
    preferences[PreferencesDataStore.KEY_REFRESH_TOKEN] = refreshToken
    preferences[PreferencesDataStore.KEY_TOKEN_EXPIRES_AT] = expiresAt
}
