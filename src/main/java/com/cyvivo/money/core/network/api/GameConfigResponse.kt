/*
 * Response envelope pairing a success flag with a GameConfigDto payload, with its JSON adapter
 * generated by Moshi.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.GameConfigDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameConfigResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: GameConfigDto
)
