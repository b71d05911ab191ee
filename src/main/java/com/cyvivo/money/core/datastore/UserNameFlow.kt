/*
 * Exposes a Preferences flow as a nullable String flow, wrapping each collector in
 * UserNameFlowCollector for the lookup.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserNameFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(UserNameFlowCollector(collector))
    }
}
