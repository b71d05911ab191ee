/*
 * Turns a Preferences flow into a String flow; each collect wraps the collector in
 * PreferredModeFlowCollector, which picks the value.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferredModeFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(PreferredModeFlowCollector(collector))
    }
}
