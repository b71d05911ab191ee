/*
 * Adapts a stream of preference snapshots into a stream of Booleans by wrapping the downstream
 * collector. Every upstream snapshot produces one emitted value, and repeated equal values are not
 * filtered out.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the dark mode preference, true when unset.
 */
class DarkModeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector))
    }

    class Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            downstream.emit(value[PreferencesDataStore.KEY_DARK_MODE] ?: true)
        }
    }
}
