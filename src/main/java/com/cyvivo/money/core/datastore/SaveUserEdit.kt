/*
 * Writes the user's id, name and phone, overwriting old values, and sets the avatar only when one
 * is given.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveUserEdit(
    preferences: MutablePreferences,
    userId: String,
    name: String,
    phone: String,
    avatar: String?,
) {
    preferences[PreferencesDataStore.KEY_USER_ID] = userId
    preferences[PreferencesDataStore.KEY_USER_NAME] = name
    preferences[PreferencesDataStore.KEY_USER_PHONE] = phone
    // A null avatar leaves any previously saved avatar in place rather than removing it.
    avatar?.let { preferences[PreferencesDataStore.KEY_USER_AVATAR] = it }
}
