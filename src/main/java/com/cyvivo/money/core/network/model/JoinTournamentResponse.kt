package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ============================================================
// TOURNAMENT DTO MODELS
// ============================================================

/**
 * Join tournament response
 */
@JsonClass(generateAdapter = true)
data class JoinTournamentResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "alreadyJoined") val alreadyJoined: Boolean = false,
    @Json(name = "message") val message: String? = null,
    @Json(name = "participant") val participant: ParticipantDto? = null,
    @Json(name = "entryFeeDeducted") val entryFeeDeducted: Int? = null
)
