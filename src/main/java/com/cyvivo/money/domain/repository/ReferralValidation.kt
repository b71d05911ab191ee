/*
 * Reports a referral check: a validity flag plus a nullable referrer name, integer bonus and error
 * text.
 */
package com.cyvivo.money.domain.repository

data class ReferralValidation(
    val isValid: Boolean,
    val referrerName: String?,
    val bonusAmount: Int?,
    val error: String?,
)
