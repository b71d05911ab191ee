/*
 * Holds one spin prize as read by Moshi. Every property has a default, so a key missing from the
 * JSON keeps it, and only image may be null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpinPrizeDto(
    @Json(name = "id") val id: String = "",
    @Json(name = "segment") val segment: Int = 0,
    @Json(name = "name") val name: String = "",
    @Json(name = "type") val type: String = "",
    @Json(name = "value") val value: Int = 0,
    @Json(name = "image") val image: String? = null,
    @Json(name = "color") val color: String = "#FF6B6B",
)
