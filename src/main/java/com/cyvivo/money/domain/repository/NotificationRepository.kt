/*
 * Defines notification operations. Fetching, marking read and recording clicks are suspend calls
 * returning Result, while the cache methods return plain values with no Result wrapping.
 */
package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.AppNotification
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    suspend fun getActiveNotifications(): Result<List<AppNotification>>
    suspend fun markAsRead(notificationId: String): Result<Unit>
    suspend fun recordClick(notificationId: String): Result<Unit>
    /**
     * This is the only non-suspend member, so callers collect the unread count as a stream rather
     * than awaiting it once.
     */
    fun getUnreadCount(): Flow<Int>
    suspend fun getCachedNotifications(): List<AppNotification>
    suspend fun cacheNotifications(notifications: List<AppNotification>)
    suspend fun clearCache()
}
