/*
 * Emits the KEY_PREFERRED_MODE value of each Preferences snapshot, and substitutes "2P" when the
 * key has not been stored.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferredModeFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PreferencesDataStore.KEY_PREFERRED_MODE] ?: "2P")
    }
}
