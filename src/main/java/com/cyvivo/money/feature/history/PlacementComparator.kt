package com.cyvivo.money.feature.history

import kotlin.comparisons.compareValues

// Orders players by placement; players without a positive placement sort last.
internal class PlacementComparator : Comparator<HistoryPlayer> {
    override fun compare(
        a: HistoryPlayer,
        b: HistoryPlayer,
    ): Int {
        // Zero and negative placements become Int.MAX_VALUE, so they tie and sort after
        // ranked players.
        val aPlacement = a.placement.takeIf { it > 0 }
        val bPlacement = b.placement.takeIf { it > 0 }
        return compareValues(aPlacement ?: Int.MAX_VALUE, bPlacement ?: Int.MAX_VALUE)
    }
}
