package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Another member of a game.
 *
 * Every field is optional and defaults to null when absent from the response.
 */
@JsonClass(generateAdapter = true)
data class GameOpponentDto(
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "placement") val placement: Int? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "dcpEarned") val dcpEarned: Int? = null,
)
