package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/** Apply AI turn: set AI-controlled turn and AI player color. */
internal fun GameViewModel.setAiTurn(isAi: Boolean, aiColor: PlayerColor) {
    intent {
        // The flag and color change in one reduce, so observers see them together.
        reduce {
            state.copy(
                isAITurn = isAi,
                aiPlayerColor = aiColor
            )
        }
    }
}
