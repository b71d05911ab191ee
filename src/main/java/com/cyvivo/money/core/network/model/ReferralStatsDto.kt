package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Inner `referral` object of [ReferralStatsResponse].
 */
@JsonClass(generateAdapter = true)
data class ReferralStatsDto(
    @Json(name = "referralCode")    val referralCode: String?       = null,
    @Json(name = "totalReferrals")  val totalReferrals: Int         = 0,
    @Json(name = "totalEarnings")   val totalEarnings: Double       = 0.0,
    @Json(name = "bonusAmount")     val bonusAmount: Int            = 0,
    @Json(name = "referrals")       val referrals: List<ReferralEntryDto> = emptyList()
)
