/*
 * Emits the KEY_VIBRATION_ENABLED value of each snapshot and defaults to true, so vibration counts
 * as on until false is stored.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VibrationEnabledFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PreferencesDataStore.KEY_VIBRATION_ENABLED] ?: true)
    }
}
