/*
 * Holds tournament detail state as immutable values; defaults begin loading, with no tournament
 * and no queue position yet.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentDetail

data class TournamentDetailState(
    val tournament: TournamentDetail? = null,
    val isLoading: Boolean = true,
    val isJoining: Boolean = false,
    val isSearching: Boolean = false,
    val queuePosition: Int? = null,
)
