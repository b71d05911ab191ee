/*
 * Request body naming the plan to subscribe to, with plus_99 used when omitted.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSubscriptionRequest(
    val planId: String = "plus_99",
)
