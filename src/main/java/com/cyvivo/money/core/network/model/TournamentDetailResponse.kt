/*
 * Model of a reply with a required success flag plus an optional tournament and an optional error,
 * both defaulting to null.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentDetailResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "tournament") val tournament: TournamentDetailDto? = null,
    @Json(name = "error") val error: String? = null,
)
