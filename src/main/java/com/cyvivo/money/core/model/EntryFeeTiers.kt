/*
 * Fixed list of eight entry fee amounts, ascending from zero.
 */
package com.cyvivo.money.core.model

object EntryFeeTiers {
    val TIERS: List<Double> = listOf(
        0.0,
        5.0,
        10.0,
        20.0,
        50.0,
        100.0,
        200.0,
        500.0
    )
}
