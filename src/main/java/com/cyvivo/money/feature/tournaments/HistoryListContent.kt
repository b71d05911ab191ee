/*
 * Reads the current history from the state on each call and adds one lazy list row per entry,
 * drawing each row with HistoryItemContent.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class HistoryListContent(
    private val stateDelegate: State<TournamentHistoryState>,
    private val onNavigateToTournament: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = stateDelegate.value.history
        scope.items(
            count = items.size,
            key = null,
            contentType = ItemContentTypeAt(NullContentType, items),
            itemContent = { index -> HistoryItemContent(items, onNavigateToTournament)(this, index) },
        )
    }
}
