/*
 * Carries one refund's id, ticket number, status and amount in whole paise.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

/**
 * Moshi uses a generated adapter for this class instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class RefundDto(
    val id: String,
    val ticketNumber: String,
    val status: String,
    val amountPaise: Int
)
