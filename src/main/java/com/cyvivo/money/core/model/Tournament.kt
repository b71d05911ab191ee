/*
 * Holds one serializable tournament record with its schedule, fees, entry counts and up to ten
 * ranked prize amounts, and turns those prize fields into a list of paid ranks.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input and then take those defaults.
 */
@Serializable
data class Tournament(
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
    // Prize distribution - supports up to 10 winners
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
    val hasJoined: Boolean = false
) {
    /**
     * Returns (rank, amount) pairs, where rank is the field's 1-based position; null or
     * non-positive prizes are dropped without renumbering, so first=500, second=null, third=100
     * gives [(1,500), (3,100)].
     */
    fun getPrizes(): List<Pair<Int, Int>> {
        // The order of this list fixes each rank, so a new prize field must go in its rank's
        // position.
        return listOf(
            firstPrize,
            secondPrize,
            thirdPrize,
            fourthPrize,
            fifthPrize,
            sixthPrize,
            seventhPrize,
            eighthPrize,
            ninthPrize,
            tenthPrize
        ).mapIndexedNotNull { index, prize ->
            if (prize == null || prize <= 0) null else (index + 1) to prize
        }
    }
}
