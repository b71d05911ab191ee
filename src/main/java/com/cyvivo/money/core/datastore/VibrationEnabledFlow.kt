/*
 * Turns a Preferences flow into a Boolean flow; every collect wraps the collector in
 * VibrationEnabledFlowCollector, which reads the value.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VibrationEnabledFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(VibrationEnabledFlowCollector(collector))
    }
}
