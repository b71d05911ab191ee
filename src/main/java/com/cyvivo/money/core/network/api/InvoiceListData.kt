package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/**
 * Inner `data` payload of an invoice-list response.
 *
 * Shape: `{ "invoices": [ InvoiceDto, ... ] }`.
 */
@JsonClass(generateAdapter = true)
data class InvoiceListData(
    val invoices: List<InvoiceDto> = emptyList(),
)
