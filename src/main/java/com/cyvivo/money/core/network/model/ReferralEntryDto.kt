/*
 * Holds one referral entry. bonusEarned defaults to 0.0, while displayName and joinedAt have no
 * defaults.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralEntryDto(
    @Json(name = "displayName") val displayName: String,
    @Json(name = "joinedAt") val joinedAt: String,
    @Json(name = "bonusEarned") val bonusEarned: Double = 0.0,
)
