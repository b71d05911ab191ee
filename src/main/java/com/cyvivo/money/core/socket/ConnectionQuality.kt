/*
 * Names connection quality levels, ranked from best to worst after UNKNOWN.
 */
package com.cyvivo.money.core.socket

enum class ConnectionQuality {
    /**
     * Ordinal 0; from EXCELLENT on, each higher ordinal is a poorer quality.
     */
    UNKNOWN,
    EXCELLENT,
    GOOD,
    FAIR,
    POOR,
    VERY_POOR
}
