package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// --- Balance ---

@JsonClass(generateAdapter = true)
data class UserBalanceDto(
    @Json(name = "deposit") val deposit: Double = 0.0,
    @Json(name = "bonus") val bonus: Double = 0.0,
    @Json(name = "winning") val winning: Double = 0.0,
    @Json(name = "dcp") val dcp: Int = 0
)
