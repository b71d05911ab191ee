/*
 * Wraps the withdrawal config reply with a success flag; absent keys give success true and no
 * config.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalConfigResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "config") val config: WithdrawalConfigDto? = null
)
