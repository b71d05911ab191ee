/*
 * Adapts preference snapshots into a Boolean stream through the nested Collector, emitting once
 * per upstream snapshot.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the notifications enabled preference, true when unset.
 */
class NotificationsEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Suspends until upstream finishes; exceptions thrown upstream or by the downstream
        // collector propagate out of this call.
        upstream.collect(Collector(collector))
    }

    class Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            downstream.emit(value[PreferencesDataStore.KEY_NOTIFICATIONS_ENABLED] ?: true)
        }
    }
}
