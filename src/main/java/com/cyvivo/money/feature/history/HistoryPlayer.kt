/*
 * Describes one player of a past game; name and avatar may be null.
 */
package com.cyvivo.money.feature.history

data class HistoryPlayer(
    val displayName: String?,
    val avatar: String?,
    val placement: Int = 0,
    val dcpEarned: Int = 0,
    val isCurrentUser: Boolean = false,
)
