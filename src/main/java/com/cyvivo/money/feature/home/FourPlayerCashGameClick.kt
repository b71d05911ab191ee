/*
 * Builds a click action that calls cash-game navigation with the "4p" key.
 */
package com.cyvivo.money.feature.home

internal fun FourPlayerCashGameClick(onNavigateToCashGames: (String) -> Unit): () -> Unit = { onNavigateToCashGames("4p") }
