package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/** Response envelope carrying [SubscriptionPlansData]. */
@JsonClass(generateAdapter = true)
data class SubscriptionPlansResponse(
  val success: Boolean = true,
  val data: SubscriptionPlansData? = null,
)
