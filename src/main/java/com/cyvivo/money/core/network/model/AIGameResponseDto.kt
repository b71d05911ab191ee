package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AI Game Response
 * Backend returns: { success, data: { roomId, mode, entryFee, gameType, players }, message, error }
 */
@JsonClass(generateAdapter = true)
data class AIGameResponseDto(
    @Json(name = "success")
    val success: Boolean = true,
    @Json(name = "data")
    val data: AIGameDataDto? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "error")
    val error: String? = null,
) {
    // Helper properties derived from the response data
    val roomId: String get() = data?.roomId ?: ""
    /**
     * Unlike roomId, this returns null rather than "" when data is absent.
     */
    val gameId: String? get() = data?.roomId
    /**
     * A new AIRoomDto is built on every access, and its status is always "active".
     */
    val room: AIRoomDto get() = AIRoomDto(
        roomId = data?.roomId ?: "",
        mode = data?.mode ?: "ai",
        status = "active",
        players = data?.players ?: emptyList()
    )
    val aiSettings: AISettingsDto? get() = null
    /**
     * When both are present, message is used instead of error.
     */
    val errorMessage: String? get() = message ?: error
}
