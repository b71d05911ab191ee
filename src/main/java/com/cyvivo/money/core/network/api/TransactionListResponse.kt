/*
 * Holds a list of transaction records with total, limit and offset counts and currency labels.
 * Every property has a default, so the adapter fills in any key missing from the JSON.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.TransactionDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionListResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "transactions") val transactions: List<TransactionDto> = emptyList(),
    @Json(name = "total") val total: Int = 0,
    @Json(name = "limit") val limit: Int = 20,
    @Json(name = "offset") val offset: Int = 0,
    @Json(name = "currency") val currency: String = "INR",
    @Json(name = "currencySymbol") val currencySymbol: String = "\u20B9"
)
