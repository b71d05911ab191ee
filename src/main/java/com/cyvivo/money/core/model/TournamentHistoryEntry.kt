package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Core model for a tournament entry in the user's history.
 * Combines a snapshot of the tournament with the user's
 * participant/ranking data for that tournament.
 */
@Serializable
data class TournamentHistoryEntry(
    val tournamentId: String,
    val tournamentName: String,
    val tournamentType: TournamentType,
    val gameMode: GameMode,
    val status: TournamentStatus,
    val startTime: Long,
    val endTime: Long,
    val prizePool: Int,
    val participantCount: Int = 0,
    // User-specific performance data (defaults to 0)
    val rank: Int = 0,
    val totalDcp: Int = 0,
    val gamesPlayed: Int = 0,
    val wins: Int = 0,
    val prizeWon: Int = 0,
    val joinedAt: Long = 0L,
)
