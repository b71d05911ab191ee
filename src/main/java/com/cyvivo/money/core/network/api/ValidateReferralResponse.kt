/*
 * Holds a required success flag plus a referrer name, bonus amount and error, each null when not
 * given.
 */
package com.cyvivo.money.core.network.api

data class ValidateReferralResponse(
    val success: Boolean,
    val referrerName: String? = null,
    val bonusAmount: Int? = null,
    val error: String? = null
)
