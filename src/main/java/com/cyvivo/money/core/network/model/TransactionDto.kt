/*
 * Describes one money transaction record. id, type and amount must be present in the JSON, while
 * category, balanceAfter, description, status and createdAt default to null when absent.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionDto(
  @Json(name = "id") val id: String,
  @Json(name = "type") val type: String,
  @Json(name = "category") val category: String? = null,
  @Json(name = "amount") val amount: Double,
  @Json(name = "balanceAfter") val balanceAfter: Double? = null,
  @Json(name = "description") val description: String? = null,
  @Json(name = "status") val status: String? = null,
  @Json(name = "createdAt") val createdAt: String? = null,
)
