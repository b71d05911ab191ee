/*
 * Each call asks the notification view model to dismiss the banner currently shown.
 */
package com.cyvivo.money.navigation

import com.cyvivo.money.notification.NotificationViewModel

class BannerDismissAction(
    private val notificationViewModel: NotificationViewModel,
) : () -> Unit {
    override fun invoke() {
        notificationViewModel.dismissCurrentBanner()
    }
}
