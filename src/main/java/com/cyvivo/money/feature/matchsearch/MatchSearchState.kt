/*
 * Immutable snapshot of a match search; defaults describe a running search with 1 of 2 players
 * found and a 10.0 fee, named like TierInfo's 10.0 tier.
 */
package com.cyvivo.money.feature.matchsearch

data class MatchSearchState(
    val entryFee: Double = 10.0,
    val mode: String = "2P",
    val prizeAmount: Double = 0.0,
    val tierName: String = "Bronze Clash",
    val playersFound: Int = 1,
    val playersRequired: Int = 2,
    val isSearching: Boolean = true,
    val matchFound: Boolean = false,
    val opponent: OpponentInfo? = null,
    val opponents: List<OpponentInfo> = emptyList(),
    val roomId: String? = null,
    val userName: String = "",
    val userAvatar: String? = null
)
