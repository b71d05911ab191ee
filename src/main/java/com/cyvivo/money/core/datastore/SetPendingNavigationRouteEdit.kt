/*
 * Stores or clears the pending navigation route as a DataStore edit block; a null route removes
 * the key instead of writing it.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPendingNavigationRouteEdit(private val route: String?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        if (route != null) prefs[PreferencesDataStore.KEY_PENDING_NAVIGATION_ROUTE] = route
        else prefs.remove(PreferencesDataStore.KEY_PENDING_NAVIGATION_ROUTE)
    }
}
