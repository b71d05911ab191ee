/*
 * Sets the stored user avatar when run as a preferences edit, or removes that key when the avatar
 * is null.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUserAvatarEdit(private val avatar: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        if (avatar != null) prefs[PreferencesDataStore.KEY_USER_AVATAR] = avatar
        else prefs.remove(PreferencesDataStore.KEY_USER_AVATAR)
    }
}
