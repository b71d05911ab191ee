package com.cyvivo.money.domain.repository

/** Game history entry */
data class GameHistoryItem(
    val id: String,
    val mode: String,
    val entryFee: Double,
    val prizeWon: Double,
    val result: String,
    val placement: Int,
    val opponentName: String?,
    val opponentAvatar: String?,
    val players: List<HistoryPlayerInfo> = emptyList(),
    val duration: Int,
    val endedAt: String?
)
