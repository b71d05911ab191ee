package com.cyvivo.money.core.network.api

/** Send-OTP request (phone + type). */
data class SendOtpRequest(
    val phone: String,
    val type: String = "login"
)
