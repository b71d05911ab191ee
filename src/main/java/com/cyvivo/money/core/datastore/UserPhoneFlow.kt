/*
 * Maps each preference snapshot to the stored phone string through the nested Collector, emitting
 * once per snapshot.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the user phone.
 */
class UserPhoneFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(Collector(collector))
    }

    class Collector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // No default is applied, so an absent key emits null rather than skipping the
            // emission.
            downstream.emit(value[PreferencesDataStore.KEY_USER_PHONE])
        }
    }
}
