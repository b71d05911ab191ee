/*
 * Passes each banner action URL string, as received, to NotificationViewModel.onBannerAction.
 */
package com.cyvivo.money.navigation

import com.cyvivo.money.notification.NotificationViewModel

class BannerActionHandler(
    private val notificationViewModel: NotificationViewModel,
) : (String) -> Unit {
    override fun invoke(actionUrl: String) {
        notificationViewModel.onBannerAction(actionUrl)
    }
}
