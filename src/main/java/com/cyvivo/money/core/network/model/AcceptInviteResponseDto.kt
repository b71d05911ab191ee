package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi finds the matching AcceptInviteResponseDtoJsonAdapter by its name.
 */
@JsonClass(generateAdapter = true)
data class AcceptInviteResponseDto(
    @Json(name = "roomId") val roomId: String,
    @Json(name = "room") val room: Any? = null,
)
