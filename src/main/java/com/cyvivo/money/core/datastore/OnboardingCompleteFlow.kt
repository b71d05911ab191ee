/*
 * Turns a Preferences flow into a Boolean flow by passing every collection through
 * OnboardingCompleteFlowCollector, which reads the value.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompleteFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(OnboardingCompleteFlowCollector(collector))
    }
}
