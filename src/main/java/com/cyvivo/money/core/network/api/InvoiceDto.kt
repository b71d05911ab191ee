package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/**
 * One subscription invoice; amounts are in paise.
 */
@JsonClass(generateAdapter = true)
data class InvoiceDto(
    val id: String,
    val invoiceNumber: String,
    val amountPaise: Int,
    val gstPaise: Int,
    val totalPaise: Int,
    val currency: String = "INR",
    val status: String,
    val issuedAt: String,
    val paidAt: String? = null,
    val pdfUrl: String? = null,
)
