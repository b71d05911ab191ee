/*
 * Turns a list index into the content type of that item.
 */
package com.cyvivo.money.feature.tournaments

internal fun TournamentItemType(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
) = { index: Int -> contentType(items[index]) }
