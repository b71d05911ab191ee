/*
 * Immutable snapshot of the account screen; the defaults describe an empty profile with dark mode
 * on, notifications on and language "en".
 */
package com.cyvivo.money.feature.account

data class AccountState(
    val userName: String = "",
    val userPhone: String = "",
    val avatarUrl: String? = null,
    val isDarkMode: Boolean = true,
    val notificationsEnabled: Boolean = true,
    val language: String = "en",
    val referralCode: String = "",
    val totalReferrals: Int = 0,
    val totalEarnings: Double = 0.0,
    val isLoading: Boolean = false,
    val isUpdating: Boolean = false
)
