/*
 * Holds a winner's user ID and display name, both required in JSON.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WinnerDto(
    @Json(name = "userId") val userId: String,
    @Json(name = "displayName") val displayName: String
)
