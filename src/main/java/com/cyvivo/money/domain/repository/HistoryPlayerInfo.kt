/*
 * Per-player history data; only display name and avatar lack defaults.
 */
package com.cyvivo.money.domain.repository

data class HistoryPlayerInfo(
    val userId: String? = null,
    val displayName: String?,
    val avatar: String?,
    val placement: Int = 0,
    val dcpEarned: Int = 0,
)
