package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Token refresh response carrying a new token pair.
 */
@JsonClass(generateAdapter = true)
data class TokenRefreshResponseDto(
    @Json(name = "tokens")
    val tokens: TokenDto
)
