/*
 * Holds a parsed OTP reply: a success flag, a message, and an expiry that falls back to 300 when
 * the key is absent.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpResponseDto(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String,
    @Json(name = "expiresIn") val expiresIn: Int = 300
)
