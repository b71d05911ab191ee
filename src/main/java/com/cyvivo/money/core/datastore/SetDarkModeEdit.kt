/*
 * Stores the dark mode flag as a Boolean preference, replacing any earlier value.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setDarkModeEdit(preferences: MutablePreferences, enabled: Boolean) {
    preferences[PreferencesDataStore.KEY_DARK_MODE] = enabled
}
