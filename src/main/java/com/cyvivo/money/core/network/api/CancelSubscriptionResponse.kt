/*
 * Describes a subscription-cancellation reply in which success defaults to true and message and
 * data default to null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubscriptionResponse(
    val success: Boolean = true,
    val message: String? = null,
    val data: CancelSubscriptionData? = null
)
