/*
 * Turns a per-entry key function into an index-based one by applying it to items[index].
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentHistoryEntry

class ItemKeyAt(
    private val key: (TournamentHistoryEntry) -> String,
    private val items: List<TournamentHistoryEntry>,
) : (Int) -> String {
    override fun invoke(index: Int): String = key(items[index])
}
