package com.cyvivo.money.feature.auth

/**
 * Result of a referral code validation attempt.
 *
 * @param isValid true if the code is valid
 * @param referrerName display name of the referrer, if any
 * @param bonusAmount bonus amount the new user will receive, if any
 * @param error user-facing error message, if any
 */
data class ReferralValidationResult(
    val isValid: Boolean,
    val referrerName: String? = null,
    val bonusAmount: Int? = null,
    val error: String? = null,
)
