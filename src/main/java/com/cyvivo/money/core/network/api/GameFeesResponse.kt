/*
 * Response envelope holding a success flag and a GameFeesDto payload, with its JSON adapter
 * generated by Moshi.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.GameFeesDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameFeesResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: GameFeesDto
)
