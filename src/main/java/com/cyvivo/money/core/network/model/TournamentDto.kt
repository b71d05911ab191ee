/*
 * Declares the JSON shape of one tournament entry, and Moshi generates its adapter from these
 * annotations. The server key _id maps to id. Every field except rules must be present; rules is
 * null when the key is absent.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentDto(
  @Json(name = "_id") val id: String,
  @Json(name = "name") val name: String,
  @Json(name = "description") val description: String,
  @Json(name = "entryFee") val entryFee: Double,
  @Json(name = "prizePool") val prizePool: Double,
  @Json(name = "maxParticipants") val maxParticipants: Int,
  @Json(name = "currentParticipants") val currentParticipants: Int,
  @Json(name = "status") val status: String,
  @Json(name = "mode") val mode: String,
  @Json(name = "startTime") val startTime: Long,
  @Json(name = "endTime") val endTime: Long,
  @Json(name = "registrationDeadline") val registrationDeadline: Long,
  @Json(name = "prizes") val prizes: List<TournamentPrizeDto>,
  @Json(name = "rules") val rules: String? = null,
)
