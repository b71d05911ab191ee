/*
 * Edit block that writes the sound flag unconditionally, so false is stored explicitly rather than
 * removing the key.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetSoundEnabledEdit(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesDataStore.KEY_SOUND_ENABLED] = enabled
    }
}
