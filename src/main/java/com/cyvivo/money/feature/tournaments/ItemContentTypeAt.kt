/*
 * Turns a per-entry content type function into the index-based form that lazy lists take, by
 * applying it to items[index].
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentHistoryEntry

class ItemContentTypeAt(
    private val contentType: (TournamentHistoryEntry) -> String?,
    private val items: List<TournamentHistoryEntry>,
) : (Int) -> String? {
    override fun invoke(index: Int): String? = contentType(items[index])
}
