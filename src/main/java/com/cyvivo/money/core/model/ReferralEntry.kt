/*
 * Serializable record of one referred user; bonusEarned defaults to zero when absent.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralEntry(
    val displayName: String,
    val joinedAt: String,
    val bonusEarned: Double = 0.0
)
