/*
 * Body of the subscription payment verification request; all three string fields are non-null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifySubscriptionPaymentRequest(
  val razorpayPaymentId: String,
  val razorpaySignature: String,
  val razorpaySubscriptionId: String,
)
