/*
 * Serializable result of a tournament match request.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Only success is required when decoding; the other fields default to null.
 */
@Serializable
data class TournamentMatchResult(
    val success: Boolean,
    val roomId: String? = null,
    val message: String? = null,
    val queuePosition: Int? = null
)
