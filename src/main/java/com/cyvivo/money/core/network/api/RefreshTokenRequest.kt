package com.cyvivo.money.core.network.api

// ==================== AUTH ====================

data class RefreshTokenRequest(
    val refreshToken: String
)
