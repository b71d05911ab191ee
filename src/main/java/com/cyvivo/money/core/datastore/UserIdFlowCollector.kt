/*
 * Emits the KEY_USER_ID value of every snapshot with no default, so a missing key reaches the
 * collector as null.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserIdFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PreferencesDataStore.KEY_USER_ID])
    }
}
