/*
 * Removes every key from the mutable preferences passed in, not just session data.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearAllEdit(preferences: MutablePreferences) {
    preferences.clear()
}
