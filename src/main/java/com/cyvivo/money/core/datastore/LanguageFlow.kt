/*
 * Adapts a stream of preference snapshots into language strings by wrapping the downstream
 * collector, with one output per snapshot.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the language preference, "en" when unset.
 */
class LanguageFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(Collector(collector))
    }

    class Collector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Only a missing key falls back to the default; any stored string is emitted
            // unchanged.
            downstream.emit(value[PreferencesDataStore.KEY_LANGUAGE] ?: "en")
        }
    }
}
