/*
 * Top-level status reply; a missing "success" key becomes true.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionStatusResponse(
    val success: Boolean = true,
    val data: SubscriptionStatusData? = null,
)
