/*
 * Removes the four stored user fields (id, name, phone, avatar) while leaving tokens and other
 * settings in place.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearUserEdit(preferences: MutablePreferences) {
    preferences.remove(PreferencesDataStore.KEY_USER_ID)
    preferences.remove(PreferencesDataStore.KEY_USER_NAME)
    preferences.remove(PreferencesDataStore.KEY_USER_PHONE)
    preferences.remove(PreferencesDataStore.KEY_USER_AVATAR)
}
