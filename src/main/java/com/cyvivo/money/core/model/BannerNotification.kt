/*
 * Banner message data; the action link and its label are optional and default to null.
 */
package com.cyvivo.money.core.model

data class BannerNotification(
    val id: String,
    val title: String,
    val message: String,
    val type: NotificationType,
    val actionUrl: String? = null,
    val actionText: String? = null
)
