/*
 * Describes one payment method; enabled defaults to true when the JSON omits it.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodDto(
    val id: String,
    val name: String,
    val enabled: Boolean = true,
)
