package com.cyvivo.money.feature.history

/**
 * Cached top-level lambda for item keys
 */
internal object GameHistoryId : (GameHistory) -> Any {
    override fun invoke(item: GameHistory): Any {
        // Ids must be unique across the list, because Compose rejects duplicate item keys.
        return item.id
    }
}
