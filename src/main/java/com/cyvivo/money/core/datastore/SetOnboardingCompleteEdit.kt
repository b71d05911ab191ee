/*
 * Saves the onboarding completion flag; passing false still writes a value rather than removing
 * the key.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setOnboardingCompleteEdit(preferences: MutablePreferences, complete: Boolean) {
    preferences[PreferencesDataStore.KEY_ONBOARDING_COMPLETE] = complete
}
