/*
 * Edit block that writes the vibration flag unconditionally, storing false as a value instead of
 * removing the key.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetVibrationEnabledEdit(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesDataStore.KEY_VIBRATION_ENABLED] = enabled
    }
}
