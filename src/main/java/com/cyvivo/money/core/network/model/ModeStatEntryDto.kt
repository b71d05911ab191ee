package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for a single mode's stat counts. JSON shape: `{ "played": Int, "won": Int }`.
 * Fields default to 0 if absent so a partial payload still parses cleanly.
 */
@JsonClass(generateAdapter = true)
data class ModeStatEntryDto(
    @Json(name = "played") val played: Int = 0,
    @Json(name = "won") val won: Int = 0,
)
