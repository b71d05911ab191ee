/*
 * Maps each preference snapshot to the stored avatar string through the nested Collector. With no
 * default, null is emitted whenever the key is absent, so collectors must handle null.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the user avatar.
 */
class UserAvatarFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(Collector(collector))
    }

    class Collector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            downstream.emit(value[PreferencesDataStore.KEY_USER_AVATAR])
        }
    }
}
