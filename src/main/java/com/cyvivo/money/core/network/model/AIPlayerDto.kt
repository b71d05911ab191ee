/*
 * Describes one player of an AI game as read from JSON, with a Moshi adapter generated for it.
 * Every property except userId has a default, so a key missing from the JSON takes that value;
 * pawns and pawnDcp default to four zero entries.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIPlayerDto(
    @Json(name = "userId") val userId: String,
    @Json(name = "displayName") val displayName: String = "",
    @Json(name = "avatar") val avatar: String = "",
    @Json(name = "playerIndex") val playerIndex: Int = 0,
    @Json(name = "color") val color: String = "red",
    @Json(name = "pawns") val pawns: List<Int> = listOf(0, 0, 0, 0),
    @Json(name = "pawnDcp") val pawnDcp: List<Int> = listOf(0, 0, 0, 0),
    @Json(name = "isAI") val isAI: Boolean = false,
    @Json(name = "isActive") val isActive: Boolean = true,
    @Json(name = "state") val state: String = "ACTIVE",
    @Json(name = "skipLivesUsed") val skipLivesUsed: Int = 0,
    @Json(name = "dcpEarned") val dcpEarned: Int = 0,
    @Json(name = "boardLoaded") val boardLoaded: Boolean = false,
    @Json(name = "wsConnected") val wsConnected: Boolean = false
)
