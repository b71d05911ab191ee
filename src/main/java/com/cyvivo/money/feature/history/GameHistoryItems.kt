/*
 * Draws the history card for one lazy-list index, with animated placement taken from the item
 * scope it is given.
 */
package com.cyvivo.money.feature.history

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class GameHistoryItems(private val items: List<GameHistory>) :
    @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes the list captured at construction, so an out-of-range index throws.
        val game = items[index]
        GameHistoryCard(
            game = game,
            modifier = with(scope) { Modifier.animateItemPlacement() }
        )
    }

}
