/*
 * A dispute call's response envelope; every property has a default.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisputeResponse(
    val success: Boolean = true,
    val message: String? = null,
    val data: DisputeDto? = null
)
