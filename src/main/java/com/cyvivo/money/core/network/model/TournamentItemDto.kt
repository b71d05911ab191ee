/*
 * Holds one tournament as decoded from JSON by Moshi, with each property bound to the JSON key of
 * the same spelling and times kept as raw strings.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter at compile time. A key missing from the JSON takes the default
 * where one is declared, so entryFee and participantCount become 0 and hasJoined becomes false. A
 * missing or null key for a non-null property without a default, such as id, startTime or
 * firstPrize, makes parsing fail. Only firstPrize is required; second through tenth prizes may be
 * absent or null.
 */
@JsonClass(generateAdapter = true)
data class TournamentItemDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "type") val type: String,
    @Json(name = "gameMode") val gameMode: String,
    @Json(name = "status") val status: String,
    @Json(name = "startTime") val startTime: String,
    @Json(name = "endTime") val endTime: String,
    @Json(name = "prizePool") val prizePool: Int,
    @Json(name = "entryFee") val entryFee: Int = 0,
    @Json(name = "firstPrize") val firstPrize: Int,
    @Json(name = "secondPrize") val secondPrize: Int? = null,
    @Json(name = "thirdPrize") val thirdPrize: Int? = null,
    @Json(name = "fourthPrize") val fourthPrize: Int? = null,
    @Json(name = "fifthPrize") val fifthPrize: Int? = null,
    @Json(name = "sixthPrize") val sixthPrize: Int? = null,
    @Json(name = "seventhPrize") val seventhPrize: Int? = null,
    @Json(name = "eighthPrize") val eighthPrize: Int? = null,
    @Json(name = "ninthPrize") val ninthPrize: Int? = null,
    @Json(name = "tenthPrize") val tenthPrize: Int? = null,
    @Json(name = "maxParticipants") val maxParticipants: Int? = null,
    @Json(name = "participantCount") val participantCount: Int = 0,
    @Json(name = "hasJoined") val hasJoined: Boolean = false
)
