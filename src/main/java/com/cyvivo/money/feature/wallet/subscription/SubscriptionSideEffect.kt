/*
 * Defines one-time events for the subscription screen: opening a Razorpay checkout, showing an
 * error message, or confirming activation or cancellation.
 */
package com.cyvivo.money.feature.wallet.subscription

sealed interface SubscriptionSideEffect {
    /**
     * Carries what a checkout needs; amountPaise counts paise, so 49900 is ₹499, and missing name,
     * email or phone stay null.
     */
    data class LaunchRazorpayCheckout(
        val keyId: String,
        val razorpaySubscriptionId: String,
        val amountPaise: Int,
        val userName: String?,
        val userEmail: String?,
        val userPhone: String?,
    ) : SubscriptionSideEffect
    data class ShowError(val message: String) : SubscriptionSideEffect
    data object ActivationConfirmed : SubscriptionSideEffect
    data object CancellationConfirmed : SubscriptionSideEffect
}
