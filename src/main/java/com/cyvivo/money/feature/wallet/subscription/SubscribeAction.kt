/*
 * Click handler that forwards a subscribe tap to the view model.
 */
package com.cyvivo.money.feature.wallet.subscription

internal class SubscribeAction(
    private val viewModel: SubscriptionViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSubscribeClicked()
    }
}
