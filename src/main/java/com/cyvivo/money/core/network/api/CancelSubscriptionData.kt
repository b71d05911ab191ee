/*
 * Result of cancelling a subscription; keys missing from the JSON take the defaults shown.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubscriptionData(
    val cancelled: Boolean = true,
    val benefitsUntil: String? = null
)
