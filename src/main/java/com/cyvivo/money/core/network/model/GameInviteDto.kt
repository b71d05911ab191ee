/*
 * Holds one game invite as its JSON carries it, with the key _id mapped to id; roomId, roomCode
 * and gameMode default to null when absent, and the other six are required.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameInviteDto(
  @Json(name = "_id") val id: String,
  @Json(name = "fromUser") val fromUser: UserDto,
  @Json(name = "toUserId") val toUserId: String,
  @Json(name = "roomId") val roomId: String? = null,
  @Json(name = "roomCode") val roomCode: String? = null,
  @Json(name = "gameMode") val gameMode: String? = null,
  @Json(name = "status") val status: String,
  @Json(name = "expiresAt") val expiresAt: String,
  @Json(name = "createdAt") val createdAt: String,
)
