/*
 * Shared reply for the notification read and click calls, with optional message.
 */
package com.cyvivo.money.core.network.api

data class NotificationActionResponse(
    val success: Boolean,
    val message: String? = null
)
