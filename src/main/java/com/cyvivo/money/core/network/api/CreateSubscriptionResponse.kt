/*
 * Envelope for the create-subscription reply: a success flag, an optional message and optional
 * subscription data, each with a default.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSubscriptionResponse(
    val success: Boolean = true,
    val message: String? = null,
    val data: CreateSubscriptionData? = null,
)
