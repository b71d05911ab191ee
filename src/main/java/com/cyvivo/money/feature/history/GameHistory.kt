/*
 * Holds one past game's record: opponent, players, mode, entry fee, result and winnings.
 */
package com.cyvivo.money.feature.history

data class GameHistory(
    val id: String,
    val opponentName: String,
    val opponentAvatar: String?,
    val players: List<HistoryPlayer> = emptyList(),
    val mode: GameMode,
    val entryFee: Double,
    val result: GameResult,
    val winningAmount: Double,
    val placement: Int = 0,
    val dcpEarned: Int = 0,
    val timeAgo: String,
)
