package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * User participation record.
 *
 * @property odId User ID
 * @property totalDcp Total DCP
 * @property gamesPlayed Games played
 * @property wins Wins
 * @property rank Rank
 */
@Serializable
data class UserParticipation(
    val odId: String,
    val totalDcp: Int = 0,
    val gamesPlayed: Int = 0,
    val wins: Int = 0,
    val rank: Int = 0
)
