/*
 * Gives the target x for forward-exit slides: a width of 1080 yields -270, a quarter width to the
 * left.
 */
package com.cyvivo.money.navigation

object ForwardExitOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth / 4
}
