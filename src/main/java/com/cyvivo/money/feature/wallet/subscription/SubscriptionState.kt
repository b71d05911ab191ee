/*
 * Holds the subscription screen state: plans, current status, Razorpay key, payment progress,
 * error and pending subscription id; every field has a default, so SubscriptionState() is a valid
 * start.
 */
package com.cyvivo.money.feature.wallet.subscription

import com.cyvivo.money.core.network.api.SubscriptionPlanDto
import com.cyvivo.money.core.network.api.SubscriptionStatusData

data class SubscriptionState(
    val loading: Boolean = false,
    val plans: List<SubscriptionPlanDto> = emptyList(),
    val status: SubscriptionStatusData? = null,
    val razorpayKeyId: String? = null,
    val paymentInProgress: Boolean = false,
    val error: String? = null,
    val pendingRazorpaySubscriptionId: String? = null,
)
