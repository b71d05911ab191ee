package com.cyvivo.money.data.repository

import com.cyvivo.money.core.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each stored user id to a placeholder [User], or null when no id is stored.
 */
class UserIdMappingFlow(
    private val source: Flow<String?>
) : Flow<User?> {
    /**
     * Each collect starts a fresh collection of the source, emitting one mapped value per source
     * value.
     */
    override suspend fun collect(collector: FlowCollector<User?>) {
        source.collect(UserIdMappingCollector(collector))
    }
}
