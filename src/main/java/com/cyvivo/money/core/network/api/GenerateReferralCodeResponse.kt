/*
 * Plain holder for a generated referral code and its integer bonus amount.
 */
package com.cyvivo.money.core.network.api

data class GenerateReferralCodeResponse(
    val referralCode: String,
    val bonusAmount: Int
)
