/*
 * Response model parsed by a Moshi-generated adapter; success defaults to true and every other
 * field to null.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRoomResponseDto(
    @Json(name = "success")
    val success: Boolean = true,
    @Json(name = "roomId")
    val roomId: String? = null,
    @Json(name = "roomCode")
    val roomCode: String? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "error")
    val error: String? = null,
) {
    /**
     * Prefers message and falls back to error.
     */
    val errorMessage: String? get() = message ?: error
}
