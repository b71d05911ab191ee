/*
 * Edit block that always writes the given user name; the non-null parameter means it cannot clear
 * the key.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUserNameEdit(private val name: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesDataStore.KEY_USER_NAME] = name
    }
}
