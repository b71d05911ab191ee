/*
 * A payout method by id and name; enabled defaults to true.
 */
package com.cyvivo.money.core.network.api

data class PayoutMethodDto(
    val id: String,
    val name: String,
    val enabled: Boolean = true,
)
