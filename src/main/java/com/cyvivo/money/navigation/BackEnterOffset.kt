/*
 * Gives the start x for back-enter slides: a width of 1080 yields -1080 / 4 = -270, so the slide
 * starts a quarter width to the left.
 */
package com.cyvivo.money.navigation

object BackEnterOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth / 4
}
