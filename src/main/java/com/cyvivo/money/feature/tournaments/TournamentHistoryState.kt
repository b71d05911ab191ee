/*
 * Screen state for the history list; the defaults are no entries and isLoading set to true.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentHistoryEntry

data class TournamentHistoryState(
    val history: List<TournamentHistoryEntry> = emptyList(),
    val isLoading: Boolean = true,
)
