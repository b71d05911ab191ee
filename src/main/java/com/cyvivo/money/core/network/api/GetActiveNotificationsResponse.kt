/*
 * Result of fetching active notifications; data and message default to null.
 */
package com.cyvivo.money.core.network.api

data class GetActiveNotificationsResponse(
    val success: Boolean,
    val data: List<NotificationDto>? = null,
    val message: String? = null
)
