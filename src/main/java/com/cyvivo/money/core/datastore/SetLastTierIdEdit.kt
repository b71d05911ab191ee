package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Example: tier 3 is stored as "3", so readers parse it back.
 */
internal suspend fun setLastTierIdEdit(preferences: MutablePreferences, tierId: Int) {
    // The tier id is kept under a string key.
    preferences[PreferencesDataStore.KEY_LAST_TIER_ID] = tierId.toString()
}
