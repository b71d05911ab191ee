package com.cyvivo.money.notification

import com.cyvivo.money.core.model.AppNotification
import com.cyvivo.money.core.ui.components.BannerData

/**
 * UI state for notification screens and overlay components.
 */
data class NotificationUiState(
    /** List of notifications. */
    val notifications: List<AppNotification> = emptyList(),
    /** Currently displayed banner notification. */
    val currentBanner: BannerData? = null,
    /** Whether the banner is currently visible. */
    val showBanner: Boolean = false,
    /** Unread notification count for badge display. */
    val unreadCount: Int = 0,
    /** Whether notifications are loading. */
    val isLoading: Boolean = false
)
