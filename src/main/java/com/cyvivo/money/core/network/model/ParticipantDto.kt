/*
 * Holds one participant's identifiers and counters; totalDcp, gamesPlayed and wins default to 0
 * when omitted from JSON.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParticipantDto(
  @Json(name = "id")
  val id: String,
  @Json(name = "tournamentId")
  val tournamentId: String,
  @Json(name = "odId")
  val odId: String,
  @Json(name = "totalDcp")
  val totalDcp: Int = 0,
  @Json(name = "gamesPlayed")
  val gamesPlayed: Int = 0,
  @Json(name = "wins")
  val wins: Int = 0,
)
