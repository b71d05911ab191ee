/*
 * Holds AI display settings in which every property has a default, so absent JSON fields take
 * these values through the generated adapter.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AISettingsDto(
    @Json(name = "displayName") val displayName: String = "CyviVo AI",
    @Json(name = "avatar") val avatar: String = "/user/user24.png",
    @Json(name = "difficulty") val difficulty: String = "hard",
    @Json(name = "thinkingDelay") val thinkingDelay: Int = 1000,
)
