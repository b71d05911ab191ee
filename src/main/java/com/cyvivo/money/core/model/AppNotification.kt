/*
 * Immutable notification record; the icon and action fields are optional, priority defaults to
 * zero and isRead to false.
 */
package com.cyvivo.money.core.model

data class AppNotification(
    val id: String,
    val title: String,
    val message: String,
    val type: NotificationType,
    val icon: String? = null,
    val actionUrl: String? = null,
    val actionText: String? = null,
    val priority: Int = 0,
    val createdAt: String,
    val isRead: Boolean = false
)
