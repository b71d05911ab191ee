/*
 * Maps each preferences snapshot to the sound setting, treating an absent key as enabled, so sound
 * stays on until false is stored.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SoundEnabledFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { prefs -> collector.emit(prefs[PreferencesDataStore.KEY_SOUND_ENABLED] ?: true) }
    }
}
