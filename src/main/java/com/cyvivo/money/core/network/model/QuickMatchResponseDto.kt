/*
 * Models the quick-match reply. Defaults let sparse replies parse. errorMessage is computed from
 * message, then error, and toJson does not write it.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickMatchResponseDto(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "roomId") val roomId: String? = null,
    @Json(name = "playerColor") val playerColor: String? = null,
    @Json(name = "position") val position: Int = 0,
    @Json(name = "players") val players: List<PlayerDto>? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "error") val error: String? = null,
    @Json(name = "checkOnly") val checkOnly: Boolean? = null,
) {
    /**
     * This is null only when both message and error are null. If both are set, message wins.
     */
    val errorMessage: String? get() = message ?: error
}
