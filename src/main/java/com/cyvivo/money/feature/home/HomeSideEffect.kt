/*
 * Lists the one-off events the home feature emits: an error message, starting an AI game, or
 * resuming one.
 */
package com.cyvivo.money.feature.home

import com.cyvivo.money.core.game.save.SavedGameInfo
import com.cyvivo.money.core.model.AIGameResult

/**
 * Sealed, so a when over these cases can be exhaustive.
 */
sealed class HomeSideEffect {
    data class ShowError(val message: String) : HomeSideEffect()
    data class NavigateToAIGame(val aiGameResult: AIGameResult) : HomeSideEffect()
    data class ResumeAIGame(val savedGame: SavedGameInfo) : HomeSideEffect()
}
