package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wrapper for the referral stats response:
 * { "success": true, "referral": { "referralCode": "...", "totalReferrals": N, "referrals": [...] } }
 */
@JsonClass(generateAdapter = true)
data class ReferralStatsResponse(
    @Json(name = "success")  val success: Boolean,
    @Json(name = "referral") val referral: ReferralStatsDto? = null,
    @Json(name = "message")  val message: String?            = null
)
