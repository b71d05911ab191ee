/*
 * Gives the target x for back-exit slides: a width of 1080 yields 270, which is a quarter width to
 * the right.
 */
package com.cyvivo.money.navigation

object BackExitOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth / 4
}
