package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Access and refresh token pair received from the backend.
 * [expiresIn] defaults to 900 when the field is absent.
 */
@JsonClass(generateAdapter = true)
data class TokenDto(
    @Json(name = "accessToken")
    val accessToken: String,

    @Json(name = "refreshToken")
    val refreshToken: String,

    @Json(name = "expiresIn")
    val expiresIn: Int = 900
)
