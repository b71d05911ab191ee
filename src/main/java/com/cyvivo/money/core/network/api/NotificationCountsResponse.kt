package com.cyvivo.money.core.network.api

// ==================== NOTIFICATION COUNTS ====================

data class NotificationCountsResponse(
    val success: Boolean = true,
    val friendRequests: Int = 0,
    val gameInvites: Int = 0,
    val unreadNotifications: Int = 0
)
