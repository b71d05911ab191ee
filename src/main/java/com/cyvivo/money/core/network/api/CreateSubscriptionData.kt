/*
 * Subscription creation result with internal and Razorpay ids, key id and amount in paise; the
 * short URL is optional and currency defaults to INR.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSubscriptionData(
    val subscriptionId: String,
    val razorpaySubscriptionId: String,
    val razorpayShortUrl: String? = null,
    val razorpayKeyId: String,
    val amountPaise: Int,
    val currency: String = "INR"
)
