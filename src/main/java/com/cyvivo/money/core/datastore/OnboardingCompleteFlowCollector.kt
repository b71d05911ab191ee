/*
 * Maps each Preferences snapshot to its KEY_ONBOARDING_COMPLETE value and emits false when that
 * key is absent.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompleteFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PreferencesDataStore.KEY_ONBOARDING_COMPLETE] ?: false)
    }
}
