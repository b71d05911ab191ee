/*
 * Maps a list index to its game's key using the supplied key function.
 */
package com.cyvivo.money.feature.history

internal class ItemKeyAt(
    private val key: (GameHistory) -> Any,
    private val items: List<GameHistory>
) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
