/*
 * Request body with four optional fields, each null when not set and named in JSON by the same
 * keys as the properties.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateAIGameRequest(
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "userColor") val userColor: String? = null,
    @Json(name = "aiColor") val aiColor: String? = null,
    @Json(name = "isPawnOpen") val isPawnOpen: Boolean? = null
)
