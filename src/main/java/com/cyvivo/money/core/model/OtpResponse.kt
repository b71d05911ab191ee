/*
 * Serializable reply carrying a success flag, a message and an expiry.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding uses expiresIn 300 when the payload omits that field.
 */
@Serializable
data class OtpResponse(
    val success: Boolean,
    val message: String,
    val expiresIn: Int = 300
)
