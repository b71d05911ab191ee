/*
 * Holds the tournament list, an optional selected status and loading and joining flags as one
 * immutable value.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.Tournament
import com.cyvivo.money.core.model.TournamentStatus

/**
 * A state built with defaults reports loading, since isLoading starts true while isJoining starts
 * false.
 */
data class TournamentsState(
    val tournaments: List<Tournament> = emptyList(),
    val selectedStatus: TournamentStatus? = null,
    val isLoading: Boolean = true,
    val isJoining: Boolean = false,
)
