/*
 * Gives the start x for forward-enter slides: a width of 1080 yields 270, a quarter width to the
 * right.
 */
package com.cyvivo.money.navigation

object ForwardEnterOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth / 4
}
