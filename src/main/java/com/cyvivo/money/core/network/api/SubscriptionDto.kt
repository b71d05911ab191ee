/*
 * Describes one subscription for JSON through Moshi: id, planId, status and amountPaise must be
 * present, while the other fields take the defaults declared here when absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionDto(
    val id: String,
    val planId: String,
    val status: String,
    val amountPaise: Int,
    val currency: String = "INR",
    val currentPeriodStart: String? = null,
    val currentPeriodEnd: String? = null,
    val autoRenew: Boolean = true,
    val cancelledAt: String? = null,
    val nextRenewalAt: String? = null,
    val graceUntil: String? = null,
)
