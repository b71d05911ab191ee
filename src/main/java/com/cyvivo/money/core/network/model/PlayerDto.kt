package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Player objects may carry the ID as `userId` or `_id`.
 * We accept both via fallback chains.
 */
@JsonClass(generateAdapter = true)
data class PlayerDto(
    // Server sends "userId", but also check "_id" as fallback
    @Json(name = "userId") val id: String? = null,
    @Json(name = "_id") val legacyId: String? = null,
    // "displayName" is preferred, "name" is the fallback
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "position") val position: Int = 0,
    @Json(name = "playerIndex") val playerIndex: Int = 0,
    @Json(name = "score") val score: Int = 0,
    @Json(name = "isConnected") val isConnected: Boolean = true,
    @Json(name = "isReady") val isReady: Boolean = false,
    @Json(name = "isAI") val isAI: Boolean = false,
    @Json(name = "result") val result: String? = null,
) {
    /** Resolved player ID — prefers "userId", falls back to "_id". */
    val playerId: String get() = id ?: legacyId ?: ""

    /** Resolved display name — prefers "displayName", falls back to "name". */
    val playerName: String get() = displayName ?: name ?: "Player"
}
