/*
 * Serializable referral summary holding a nullable code, zero-default totals and counts, and an
 * empty default list of referral entries.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralStats(
    val referralCode: String?,
    val totalReferrals: Int = 0,
    val totalEarnings: Double = 0.0,
    val bonusAmount: Int = 0,
    val referrals: List<ReferralEntry> = emptyList()
)
