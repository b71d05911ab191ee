/*
 * Holds the plan list, key id and enabled flag, each defaulting when its JSON key is absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPlansData(
  val plans: List<SubscriptionPlanDto> = emptyList(),

  val razorpayKeyId: String? = null,

  val enabled: Boolean = false,
)
