/*
 * Turns a Preferences flow into an Int flow; each collect call wraps the downstream collector in
 * LastTierIdFlowCollector.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastTierIdFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(LastTierIdFlowCollector(collector))
    }
}
