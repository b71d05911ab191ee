/*
 * Adapts a per-game content type function into an index lookup over the captured list.
 */
package com.cyvivo.money.feature.history

internal class ItemContentTypeAt(
    private val contentType: (GameHistory) -> Any?,
    private val items: List<GameHistory>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
