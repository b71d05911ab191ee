package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastTierIdFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    /**
     * "07" gives 7, while "abc" or "3000000000" (beyond Int range) give 1.
     */
    override suspend fun emit(value: Preferences) {
        // The tier id is stored as a string; fall back to 1 when missing or not a number
        collector.emit(value[PreferencesDataStore.KEY_LAST_TIER_ID]?.toIntOrNull() ?: 1)
    }
}
