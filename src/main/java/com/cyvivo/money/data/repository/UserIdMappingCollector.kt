package com.cyvivo.money.data.repository

import com.cyvivo.money.core.model.User
import kotlinx.coroutines.flow.FlowCollector

class UserIdMappingCollector(
    private val collector: FlowCollector<User?>
) : FlowCollector<String?> {
    /**
     * Only id is real; phone and name are empty. A null id (logged out) passes through as null.
     */
    override suspend fun emit(value: String?) {
        collector.emit(if (value != null) User(
            id = value,
            phone = "",
            name = ""
        ) else null)
    }
}
