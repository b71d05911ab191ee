package com.cyvivo.money.core.game.board

import kotlin.comparisons.compareValues

/** Comparator that orders pawn triples by their third component, largest first. */
internal class PawnOrderComparatorAlt<T> : Comparator<Triple<*, *, Float>> {
    /**
     * The reversed argument order gives descending order by third value, e.g. 2.5f before 0.5f.
     */
    override fun compare(left: Triple<*, *, Float>, right: Triple<*, *, Float>) =
        compareValues(right.third, left.third)
}
