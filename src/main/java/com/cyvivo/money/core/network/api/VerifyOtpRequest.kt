/*
 * Pairs a phone string with an OTP string. Both are required and non-null.
 */
package com.cyvivo.money.core.network.api

data class VerifyOtpRequest(
    val phone: String,
    val otp: String
)
