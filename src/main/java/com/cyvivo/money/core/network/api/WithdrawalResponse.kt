/*
 * Result of a withdrawal call; any absent key takes its default, so success defaults to true.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "message") val message: String? = null,
    @Json(name = "withdrawal") val withdrawal: WithdrawalResultDto? = null,
)
