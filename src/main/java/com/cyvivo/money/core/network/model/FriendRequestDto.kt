package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── Friend Requests ───────────────────────────────────────────────────────────

@JsonClass(generateAdapter = true)
data class FriendRequestDto(
    @Json(name = "_id")        val id: String,
    @Json(name = "fromUser")   val fromUser: UserDto,
    @Json(name = "toUserId")   val toUserId: String,
    @Json(name = "status")     val status: String,
    @Json(name = "createdAt")  val createdAt: Long
)
