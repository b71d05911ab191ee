package com.cyvivo.money.core.network.api

/** Register request (phone, pin, displayName?, referralCode?) */
data class RegisterRequest(
    val phone: String,
    val pin: String,
    val displayName: String? = null,
    val referralCode: String? = null
)
