/*
 * Request body for a cancellation, carrying an optional reason.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubscriptionRequest(
    val reason: String? = null
)
