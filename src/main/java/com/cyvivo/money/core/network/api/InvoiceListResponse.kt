package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/**
 * Wire shape of an invoice-list response.
 *
 * ```json
 * { "success": true, "data": { "invoices": [ InvoiceDto, ... ] } }
 * ```
 */
@JsonClass(generateAdapter = true)
data class InvoiceListResponse(
    val success: Boolean = true,
    val data: InvoiceListData? = null,
)
