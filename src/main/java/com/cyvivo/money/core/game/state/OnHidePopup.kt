/*
 * Orbit intent step that dismisses the current popup by reducing with the shared HidePopupReducer
 * object.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Dismiss popup overlay.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onHidePopup() {
    reduce(HidePopupReducer)
}
