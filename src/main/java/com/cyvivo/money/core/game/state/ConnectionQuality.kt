package com.cyvivo.money.core.game.state

/**
 * Connection quality levels.
 */
enum class ConnectionQuality {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes level comparisons.
     */
    EXCELLENT,
    GOOD,
    FAIR,
    POOR,
    DISCONNECTED // Connection lost
}
