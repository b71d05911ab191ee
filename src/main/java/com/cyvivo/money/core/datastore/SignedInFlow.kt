/*
 * Emits true for each preferences snapshot that holds an access token whose expiry is zero or
 * still in the future.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SignedInFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { prefs ->
            val token = prefs[PreferencesDataStore.KEY_ACCESS_TOKEN]
            // A missing expiry reads as 0, and the clock is checked only when a new snapshot
            // arrives.
            val expiresAt = prefs[PreferencesDataStore.KEY_TOKEN_EXPIRES_AT] ?: 0L
            // An expiry of 0 means the token never expires
            collector.emit(
                token != null && (expiresAt == 0L || expiresAt > System.currentTimeMillis())
            )
        }
    }
}
