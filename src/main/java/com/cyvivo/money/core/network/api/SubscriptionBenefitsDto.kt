/*
 * Holds the subscription perks exchanged as JSON through Moshi; every property declares a default,
 * so any key may be absent from a payload.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionBenefitsDto(
    val unlimitedPremiumRooms: Boolean = true,
    val tournamentEntriesPerWeek: Int = 5,
    val dailyFreeSpins: Int = 1,
    val bonusSpinsOnGrant: Int = 2,
    val coinsOnGrant: Int = 1000,
    val pointsOnGrant: Int = 100,
    val priorityMatchmaking: Boolean = true,
    val leaderboardAccess: Boolean = true,
)
