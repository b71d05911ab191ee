/*
 * Forwards a click to the view model's cancel handler with a fixed reason.
 */
package com.cyvivo.money.feature.wallet.subscription

internal class CancelSubscriptionAction(
    private val viewModel: SubscriptionViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onCancelClicked("user_self_service")
    }
}
