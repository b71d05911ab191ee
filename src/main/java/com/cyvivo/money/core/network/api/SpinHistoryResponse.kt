/*
 * Holds a spin history response with a success flag, the history items and a total, each
 * defaulting when absent from JSON.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinHistoryResponse(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "history") val history: List<SpinHistoryItemDto> = emptyList(),
    @Json(name = "total") val total: Int = 0
)
