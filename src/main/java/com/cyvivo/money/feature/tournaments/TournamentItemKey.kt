/*
 * Turns a list index into the key computed from that item.
 */
package com.cyvivo.money.feature.tournaments

private fun TournamentItemKey(
    key: (Any?) -> Any?,
    items: List<Any?>,
): (Int) -> Any? = { index ->
    key(items[index])
}
