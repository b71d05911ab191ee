/*
 * Serializable set of four states a tournament can be in.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class TournamentStatus {
    UPCOMING,
    ACTIVE,
    COMPLETED,
    CANCELLED
}
