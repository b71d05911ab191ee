/*
 * Serializable payload pairing a match entry fee with a GameMode.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MatchmakingRequest(
    val entryFee: Double,
    val mode: GameMode
)
