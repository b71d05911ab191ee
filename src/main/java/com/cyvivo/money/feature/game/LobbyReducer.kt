package com.cyvivo.money.feature.game

import com.cyvivo.money.core.model.GameRoom
import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Updates state to lobby phase.
 */
internal class LobbyReducer(
    private val room: GameRoom,
    private val statusMsg: String,
    private val now: Long
) : (SimpleContext<GameState>) -> GameState {
    /**
     * Replaces the whole room and takes lobbyEnteredAt from the caller; isUnityLaunched is left as
     * it was.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(
            room = room,
            isLoading = false,
            lobbyPhase = LobbyPhase.LOBBY,
            lobbyStatusMessage = statusMsg,
            lobbyEnteredAt = now
        )
}
