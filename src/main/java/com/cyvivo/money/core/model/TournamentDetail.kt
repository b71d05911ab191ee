/*
 * Serializable tournament model carrying schedule, up to ten prize tiers, the leaderboard and the
 * current user's participation. Nothing is computed at construction; the two members below derive
 * values from these nullable or defaulted fields on each access.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Detailed tournament information including leaderboard and participation status.
 */
@Serializable
data class TournamentDetail(
    val id: String,
    val name: String,
    val description: String? = null,
    val type: TournamentType,
    val gameMode: GameMode,
    val status: TournamentStatus,
    val startTime: Long,
    val endTime: Long,
    val prizePool: Int,
    val entryFee: Int = 0,
    val firstPrize: Int = 0,
    val secondPrize: Int? = null,
    val thirdPrize: Int? = null,
    val fourthPrize: Int? = null,
    val fifthPrize: Int? = null,
    val sixthPrize: Int? = null,
    val seventhPrize: Int? = null,
    val eighthPrize: Int? = null,
    val ninthPrize: Int? = null,
    val tenthPrize: Int? = null,
    val maxParticipants: Int? = null,
    val participantCount: Int = 0,
    val matchCount: Int = 0,
    val leaderboard: List<TournamentLeaderboardEntry> = emptyList(),
    val userParticipation: UserParticipation? = null,
    val userRank: Int? = null
) {
    /**
     * Depends only on whether userParticipation is present; userRank is not consulted.
     */
    val hasJoined: Boolean get() = userParticipation != null

    /**
     * Builds (place, amount) pairs in place order, dropping null or non-positive amounts while
     * keeping original place numbers. For example, firstPrize 500, secondPrize null and thirdPrize
     * 100 give [(1, 500), (3, 100)]. With all defaults the list is empty.
     */
    fun getPrizes(): List<Pair<Int, Int>> = listOfNotNull(
        firstPrize.takeIf { it > 0 }?.let { 1 to it },
        secondPrize?.takeIf { it > 0 }?.let { 2 to it },
        thirdPrize?.takeIf { it > 0 }?.let { 3 to it },
        fourthPrize?.takeIf { it > 0 }?.let { 4 to it },
        fifthPrize?.takeIf { it > 0 }?.let { 5 to it },
        sixthPrize?.takeIf { it > 0 }?.let { 6 to it },
        seventhPrize?.takeIf { it > 0 }?.let { 7 to it },
        eighthPrize?.takeIf { it > 0 }?.let { 8 to it },
        ninthPrize?.takeIf { it > 0 }?.let { 9 to it },
        tenthPrize?.takeIf { it > 0 }?.let { 10 to it }
    )
}
