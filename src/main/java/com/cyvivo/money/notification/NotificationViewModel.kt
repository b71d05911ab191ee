/*
 * Holds the notifications screen state and shows active notifications one at a time as timed
 * banners. loadNotifications fetches the list, stores it, and turns notifications not yet bannered
 * into BannerData ordered by descending priority in pendingBanners. showNextBanner waits 500 ms,
 * shows the head of the queue, then dismisses it after 5 s; dismissCurrentBanner marks it read and
 * calls showNextBanner again after 400 ms, until the queue is empty. The unread count is collected
 * from construction onward.
 */
package com.cyvivo.money.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.model.AppNotification
import com.cyvivo.money.core.model.NotificationType
import com.cyvivo.money.core.ui.components.BannerData
import com.cyvivo.money.core.ui.components.BannerType
import com.cyvivo.money.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Notifications ViewModel.
 * Loads notifications and manages banner display.
 */
@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    /**
     * Every write goes through update, so each concurrent coroutine copies from the latest state
     * rather than overwriting another's change.
     */
    private val _uiState = MutableStateFlow(NotificationUiState())
    val uiState: StateFlow<NotificationUiState> = _uiState.asStateFlow()

    // Action URLs of clicked banners, for the navigation host to open
    private val _bannerActions = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /**
     * There is no replay, so a URL emitted while nothing collects is lost. The one-slot buffer
     * lets tryEmit succeed once ahead of a slow collector; a second emission while that slot is
     * full is dropped.
     */
    val bannerActions: SharedFlow<String> = _bannerActions.asSharedFlow()

    // Queue of banners to show one after another
    private var pendingBanners = mutableListOf<BannerData>()

    // The shown banner's auto-dismiss; a dismiss by hand cancels it
    private var autoDismissJob: Job? = null

    init {
        observeUnreadCount()
    }

    private fun observeUnreadCount() {
        viewModelScope.launch {
            // Each emitted count overwrites unreadCount; collection lasts until viewModelScope is
            // cancelled or the flow completes.
            notificationRepository.getUnreadCount().collect { count ->
                _uiState.update { it.copy(unreadCount = count) }
            }
        }
    }

    fun loadNotifications() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val result = notificationRepository.getActiveNotifications()

            if (result.isSuccess) {
                // A success carrying null is treated as an empty list.
                val notifications = result.getOrNull() ?: emptyList()
                _uiState.update {
                    it.copy(
                        notifications = notifications,
                        isLoading = false
                    )
                }

                // Collect unshown banners and queue them
                val unshown = notifications.filter {
                    // Ids are added in queueBanners, so a reload never re-queues them. Loading a
                    // and b, then a, b and c, queues only c.
                    it.id !in shownNotificationIds
                }

                if (unshown.isNotEmpty()) {
                    queueBanners(unshown)
                }
            } else {
                _uiState.update { it.copy(isLoading = false) }
                Timber.e("Failed to load notifications")
            }
        }
    }

    private val shownNotificationIds = mutableSetOf<String>()

    private fun queueBanners(notifications: List<AppNotification>) {
        // The sort is stable, so equal priorities keep repository order. Ids count as shown once
        // queued, not once displayed.
        val bannerQueue = notifications
            .sortedByDescending { it.priority }
            .map { notification ->
                shownNotificationIds.add(notification.id)
                BannerData(
                    id = notification.id,
                    title = notification.title,
                    message = notification.message,
                    type = notification.type.toBannerType(),
                    actionText = notification.actionText,
                    actionUrl = notification.actionUrl
                )
            }

        // Appends to the current queue rather than replacing it; a running cycle shows them in turn.
        pendingBanners.addAll(bannerQueue)
        // While a cycle's job is active, new banners only wait in the queue; otherwise this starts
        // the cycle.
        if (autoDismissJob?.isActive != true) showNextBanner()
    }

    private fun showNextBanner() {
        // Cancelling first keeps at most one banner job alive.
        autoDismissJob?.cancel()
        if (pendingBanners.isEmpty()) {
            // An empty queue ends the cycle and clears the banner.
            _uiState.update { it.copy(currentBanner = null, showBanner = false) }
            return
        }

        autoDismissJob = viewModelScope.launch {
            // Small delay between banners
            delay(500)

            // If the queue was emptied during the delay, the job ends without showing anything.
            val next = pendingBanners.removeFirstOrNull() ?: return@launch
            _uiState.update {
                it.copy(
                    currentBanner = next,
                    showBanner = true
                )
            }

            // Auto-dismiss after 5 seconds
            delay(5000)
            // A timeout takes the same path as a manual dismiss, so read marking and advancing
            // happen either way.
            dismissCurrentBanner()
        }
    }

    fun dismissCurrentBanner() {
        // currentBanner stays set here; only showBanner turns false until showNextBanner replaces
        // or clears it.
        val current = _uiState.value.currentBanner
        _uiState.update { it.copy(showBanner = false) }
        // Called from the job at 132, this cancels that job, but the launches below are separate
        // coroutines and still run.
        autoDismissJob?.cancel()

        // Mark as read
        if (current != null) {
            viewModelScope.launch {
                notificationRepository.markAsRead(current.id)
            }
        }

        // Show next in queue after a small delay
        viewModelScope.launch {
            // Together with the 500 ms in showNextBanner, banners are about 900 ms apart.
            delay(400)
            showNextBanner()
        }
    }

    fun onBannerAction(actionUrl: String) {
        // Record click, open the action and dismiss
        val current = _uiState.value.currentBanner
        if (current != null) {
            viewModelScope.launch {
                // The click is recorded against the shown banner's id, not against the URL passed
                // in.
                notificationRepository.recordClick(current.id)
            }
        }
        _bannerActions.tryEmit(actionUrl)
        dismissCurrentBanner()
    }

    fun markAsRead(notificationId: String) {
        viewModelScope.launch {
            notificationRepository.markAsRead(notificationId)
            _uiState.update { state ->
                state.copy(
                    notifications = state.notifications.map {
                        if (it.id == notificationId) it.copy(isRead = true) else it
                    }
                )
            }
        }
    }

    /**
     * Clear cached notification data.
     */
    fun clearCache() {
        viewModelScope.launch {
            notificationRepository.clearCache()
            // Cleared ids let a later load banner the same notifications again; pendingBanners and
            // autoDismissJob are left as they are.
            shownNotificationIds.clear()
            _uiState.update {
                it.copy(
                    notifications = emptyList(),
                    currentBanner = null,
                    showBanner = false
                )
            }
        }
    }

    private fun NotificationType.toBannerType(): BannerType {
        // The when must cover every NotificationType, so adding a type fails compilation until it
        // is mapped here.
        return when (this) {
            NotificationType.INFO -> BannerType.INFO
            NotificationType.SUCCESS -> BannerType.SUCCESS
            NotificationType.WARNING -> BannerType.WARNING
            NotificationType.PROMO -> BannerType.PROMO
            NotificationType.UPDATE -> BannerType.UPDATE
        }
    }
}
