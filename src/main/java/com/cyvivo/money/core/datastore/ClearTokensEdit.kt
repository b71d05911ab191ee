/*
 * Removes the access token, refresh token and expiry together so no partial token set remains;
 * user keys are untouched.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearTokensEdit(preferences: MutablePreferences) {
    preferences.remove(PreferencesDataStore.KEY_ACCESS_TOKEN)
    preferences.remove(PreferencesDataStore.KEY_REFRESH_TOKEN)
    preferences.remove(PreferencesDataStore.KEY_TOKEN_EXPIRES_AT)
}
