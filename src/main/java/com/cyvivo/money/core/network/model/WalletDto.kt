package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── Wallet ────────────────────────────────────────────────────────────────────

@JsonClass(generateAdapter = true)
data class WalletDto(
    @Json(name = "summary")        val summary: WalletSummaryDto? = null,
    @Json(name = "currentBalance") val currentBalance: CurrentBalanceDto,
)
