/*
 * Describes a game mode. Absent JSON keys fall back to an empty id and name, 2 players and a
 * duration of 5.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModeDetailDto(
    @Json(name = "id")       val id: String = "",
    @Json(name = "name")     val name: String = "",
    @Json(name = "players")  val players: Int = 2,
    @Json(name = "duration") val duration: Int = 5,
)
