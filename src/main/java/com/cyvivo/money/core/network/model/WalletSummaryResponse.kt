package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTOs for the wallet summary endpoint.
 * Server payload is nested:
 *   {
 *     success: boolean,
 *     summary: {
 *       totalMatchesPlayed: number,
 *       totalMatchesWon: number,
 *       coinsSpent: number,
 *       pointsEarned: number
 *     },
 *     currentBalance: { ... }
 *   }
 */

@JsonClass(generateAdapter = true)
data class WalletSummaryResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "summary") val summary: WalletSummaryDto? = null,
    @Json(name = "currentBalance") val currentBalance: CurrentBalanceDto? = null,
)
