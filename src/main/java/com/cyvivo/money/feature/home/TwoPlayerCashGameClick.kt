/*
 * Builds a click action that calls cash-game navigation with the "2p" key.
 */
package com.cyvivo.money.feature.home

internal fun TwoPlayerCashGameClick(onNavigateToCashGames: (String) -> Unit): () -> Unit = { onNavigateToCashGames("2p") }
