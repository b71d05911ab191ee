/*
 * Rank record read from JSON: rank is required, dcp and gamesWon default to zero.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRankDto(
    @Json(name = "rank") val rank: Int,
    @Json(name = "dcp") val dcp: Int = 0,
    @Json(name = "gamesWon") val gamesWon: Int = 0,
)
