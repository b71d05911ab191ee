/*
 * Serializable matchmaking snapshot where queue position and wait stay null unless supplied, and
 * playersFound defaults to zero.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MatchmakingStatus(
    val isSearching: Boolean,
    val queuePosition: Int? = null,
    val estimatedWait: Int? = null,
    val playersFound: Int = 0,
    val totalRequired: Int
)
