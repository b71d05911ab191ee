package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── Friends ──────────────────────────────────────────────────────────────────

@JsonClass(generateAdapter = true)
data class FriendDto(
    @Json(name = "_id")    val id: String,
    @Json(name = "user")   val user: UserDto,       // backend sends "user" object
    @Json(name = "status") val status: String,
    @Json(name = "addedAt") val addedAt: Long
)
