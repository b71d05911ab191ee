/*
 * Holds a file-private handler that discards any saved game info passed.
 */
package com.cyvivo.money.feature.home

import com.cyvivo.money.core.game.save.SavedGameInfo

private val EmptySavedGameInfoHandler: (SavedGameInfo) -> Unit = {}
