/*
 * Holds a required success flag and an optional message that defaults to null.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelQueueResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String? = null
)
