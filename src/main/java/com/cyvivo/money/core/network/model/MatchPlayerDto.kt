/*
 * Holds one player's result in a match read from JSON; userId, displayName, color and placement
 * are required, and dcpEarned and pawnsFinished default to zero.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchPlayerDto(
    @Json(name = "userId") val userId: String,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "color") val color: String,
    @Json(name = "placement") val placement: Int,
    @Json(name = "dcpEarned") val dcpEarned: Int = 0,
    @Json(name = "pawnsFinished") val pawnsFinished: Int = 0,
)
