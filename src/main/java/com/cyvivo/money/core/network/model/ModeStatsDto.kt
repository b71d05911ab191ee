package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for a stats response top-level wrapper. Each key is nullable so a partial
 * payload still parses.
 *
 * JSON shape:
 * ```
 * { "2p": { "played": 12, "won": 5 }, "4p": { ... }, "ai": { ... } }
 * ```
 */
@JsonClass(generateAdapter = true)
data class ModeStatsDto(
    @Json(name = "2p") val twoPlayer: ModeStatEntryDto? = null,
    @Json(name = "4p") val fourPlayer: ModeStatEntryDto? = null,
    @Json(name = "ai") val ai: ModeStatEntryDto? = null,
)
