package com.cyvivo.money.core.network.api

// ==================== NOTIFICATION MODELS ====================

data class RecordNotificationClickRequest(
    val notificationId: String,
    val userId: String
)
