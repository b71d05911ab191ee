/*
 * Refund request body with a required reason and description; both ids default to null when
 * absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefundRequest(
    val reason: String,
    val description: String,
    val invoiceId: String? = null,
    val paymentTransactionId: String? = null,
)
