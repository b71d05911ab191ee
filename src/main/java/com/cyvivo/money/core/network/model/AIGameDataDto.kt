package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ==================== AI API DTOs ====================

/**
 * AI Game data in response
 */
@JsonClass(generateAdapter = true)
data class AIGameDataDto(
    @Json(name = "roomId")
    val roomId: String,
    @Json(name = "mode")
    val mode: String = "ai",
    @Json(name = "entryFee")
    val entryFee: Int = 0,
    @Json(name = "gameType")
    val gameType: String = "FREE",
    @Json(name = "players")
    val players: List<AIPlayerDto> = emptyList(),
)
