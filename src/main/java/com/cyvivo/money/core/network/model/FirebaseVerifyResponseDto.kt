/*
 * Models the reply of a Firebase verification call for Moshi, whose codegen builds its adapter
 * because of generateAdapter = true. Only success is required; absent keys fall back to null, or
 * false for the two flags.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseVerifyResponseDto(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String? = null,
    @Json(name = "accessToken") val accessToken: String? = null,
    @Json(name = "refreshToken") val refreshToken: String? = null,
    @Json(name = "expiresIn") val expiresIn: Int? = null,
    @Json(name = "user") val user: FirebaseUserDto? = null,
    @Json(name = "isNewUser") val isNewUser: Boolean = false,
    @Json(name = "needsOnboarding") val needsOnboarding: Boolean = false,
)
