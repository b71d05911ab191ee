package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Combined user profile.
 *
 * @property user User account
 * @property wallet User's wallet
 * @property stats User's statistics
 */
@Serializable
data class UserProfile(
    val user: User,
    val wallet: Wallet,
    val stats: UserStats
)
