/*
 * Server reply to payment verification; every field has a default, so any of them may be absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifySubscriptionPaymentResponse(
  val success: Boolean = true,
  val message: String? = null,
  val data: VerifySubscriptionPaymentData? = null,
)
