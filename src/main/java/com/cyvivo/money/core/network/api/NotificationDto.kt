package com.cyvivo.money.core.network.api

// ==================== NOTIFICATION MODELS ====================

data class NotificationDto(
    val id: String,
    val title: String,
    val message: String,
    val type: String,
    val icon: String? = null,
    val actionUrl: String? = null,
    val actionText: String? = null,
    val priority: Int = 0,
    val createdAt: String
)
