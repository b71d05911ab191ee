package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * GAME_TIMER_UPDATE: periodic server timer sync.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onGameTimerUpdate(remaining: Int) {
    // Touches only gameTimeRemaining; turnTimerMax and gameDuration stay as table info set them.
    reduce(GameTimerUpdateReducer(remaining))
}
