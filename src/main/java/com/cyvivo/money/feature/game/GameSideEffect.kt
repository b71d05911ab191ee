package com.cyvivo.money.feature.game

import com.cyvivo.money.core.model.GameRoom

/**
 * Sealed, so an exhaustive when over these effects must handle all four cases.
 */
sealed class GameSideEffect {
    /** Launch the game for the given room */
    data class LaunchGame(val roomId: String, val room: GameRoom) : GameSideEffect()

    /** Game ended */
    data object GameEnded : GameSideEffect()

    /** Navigate back */
    data object NavigateBack : GameSideEffect()

    /** Show an error message */
    data class ShowError(val message: String) : GameSideEffect()
}
