package com.cyvivo.money.feature.history

/**
 * Cached top-level null lambda for content types
 * All history cards have the same content type
 */
internal object NullContentType : (GameHistory) -> Nothing? {
    override fun invoke(item: GameHistory): Nothing? {
        // Returning null puts every card into one shared reuse pool.
        return null
    }
}
