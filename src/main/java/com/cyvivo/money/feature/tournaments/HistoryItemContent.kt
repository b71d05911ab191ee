/*
 * Shows one row of the tournament history list: it takes the entry at the given index and renders
 * it as a HistoryCard whose click opens that tournament.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyvivo.money.core.model.TournamentHistoryEntry

class HistoryItemContent(
    private val items: List<TournamentHistoryEntry>,
    private val onNavigateToTournament: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size; HistoryListContent asks for exactly that many rows.
        val entry = items[index]
        // Reuse the click action until the callback or the entry changes
        val onOpenTournament = remember(onNavigateToTournament, entry) {
            OpenTournamentAction(onNavigateToTournament, entry)
        }
        HistoryCard(entry, onOpenTournament)
    }
}
