package com.cyvivo.money.core.game.board

import kotlin.comparisons.compareValues

/** Comparator that orders pawn triples by their third component, largest first. */
internal class PawnOrderComparator<T> : Comparator<Triple<*, *, Float>> {
    /**
     * The arguments are swapped so larger third values sort first, e.g. 3f before 1f.
     */
    override fun compare(left: Triple<*, *, Float>, right: Triple<*, *, Float>) =
        compareValues(right.third, left.third)
}
