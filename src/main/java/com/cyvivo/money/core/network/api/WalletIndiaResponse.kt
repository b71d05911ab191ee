/*
 * Holds the top-level wallet response: a success flag that defaults to true and an optional
 * wallet.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletIndiaResponse(
    @Json(name = "success")
    val success: Boolean = true,
    @Json(name = "wallet")
    val wallet: WalletIndiaDto? = null
)
