/*
 * Stores the chosen language string exactly as given, with no check of its contents.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setLanguageEdit(preferences: MutablePreferences, language: String) {
    preferences[PreferencesDataStore.KEY_LANGUAGE] = language
}
