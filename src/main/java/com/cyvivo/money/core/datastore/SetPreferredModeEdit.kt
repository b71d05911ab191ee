/*
 * Edit block that overwrites the preferred mode string; its non-null parameter means it can never
 * clear the key.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPreferredModeEdit(private val mode: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesDataStore.KEY_PREFERRED_MODE] = mode
    }
}
