package com.cyvivo.money.data.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.model.AppNotification
import com.cyvivo.money.core.model.NotificationType
import com.cyvivo.money.core.network.api.MarkNotificationReadRequest
import com.cyvivo.money.core.network.api.NotificationApi
import com.cyvivo.money.core.network.api.RecordNotificationClickRequest
import com.cyvivo.money.domain.repository.NotificationRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implementation of NotificationRepository.
 * Fetches and manages notifications.
 */
@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val notificationApi: NotificationApi,
    private val preferencesDataStore: PreferencesDataStore
) : NotificationRepository {

    // In-memory cache for current session
    private val cachedNotifications: MutableList<AppNotification> = mutableListOf()
    private val _unreadCount = MutableStateFlow(0)

    override suspend fun getActiveNotifications(): Result<List<AppNotification>> {
        return try {
            val userId = preferencesDataStore.getUserId()
            // A null user id is treated as a guest and is passed to the API as null.
            val userType = if (userId != null) "logged_in" else "guest"

            val response = notificationApi.getActiveNotifications(userType, userId)

            if (response.success) {
                // Every fetched item starts with isRead = false, so a refetch drops any read marks
                // made locally, and the unread count equals the list size.
                val notifications = response.data?.map { dto ->
                    AppNotification(
                        id = dto.id,
                        title = dto.title,
                        message = dto.message,
                        type = NotificationType.fromValue(dto.type),
                        icon = dto.icon,
                        actionUrl = dto.actionUrl,
                        actionText = dto.actionText,
                        priority = dto.priority,
                        createdAt = dto.createdAt,
                        isRead = false
                    )
                } ?: emptyList()

                // Cache the notifications
                cacheNotifications(notifications)

                // Update unread count
                _unreadCount.value = notifications.size

                Result.Success(notifications)
            } else {
                // Thrown inside the try so that a failed response and a network error both come
                // back as Result.Error, using the server message or this fallback.
                throw Exception(response.message ?: "Failed to fetch notifications")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun markAsRead(notificationId: String): Result<Unit> {
        return try {
            val userId = preferencesDataStore.getUserId()

            // Guests have no user id to send, so no request is made and Success is returned.
            if (userId != null) {
                val request = MarkNotificationReadRequest(notificationId, userId)

                // The cache and count change only after this call returns without throwing, so a
                // failed request leaves local read state unchanged.
                notificationApi.markAsRead(request)

                // Update local cache
                val index = cachedNotifications.indexOfFirst { it.id == notificationId }
                // An id that is not in the cache still returns Success, but the unread count stays
                // as it was.
                if (index >= 0) {
                    cachedNotifications[index] = cachedNotifications[index].copy(isRead = true)
                    _unreadCount.value = cachedNotifications.count { !it.isRead }
                }

                Result.Success(Unit)
            } else {
                // Not logged in: nothing to mark
                Result.Success(Unit)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun recordClick(notificationId: String): Result<Unit> {
        return try {
            val userId = preferencesDataStore.getUserId()

            if (userId != null) {
                val request = RecordNotificationClickRequest(notificationId, userId)

                notificationApi.recordClick(request)
                Result.Success(Unit)
            } else {
                Result.Success(Unit)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override fun getUnreadCount(): Flow<Int> = _unreadCount.asStateFlow()

    override suspend fun cacheNotifications(notifications: List<AppNotification>) {
        cachedNotifications.clear()
        cachedNotifications.addAll(notifications)
        _unreadCount.value = notifications.count { !it.isRead }
    }

    override suspend fun getCachedNotifications(): List<AppNotification> {
        // Returns a snapshot, so a later clear or refetch does not change a list the caller
        // already holds.
        return cachedNotifications.toList()
    }

    override suspend fun clearCache() {
        cachedNotifications.clear()
        _unreadCount.value = 0
    }
}
