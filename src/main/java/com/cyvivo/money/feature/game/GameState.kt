package com.cyvivo.money.feature.game

import com.cyvivo.money.core.model.GameRoom
import com.cyvivo.money.core.socket.ConnectionQuality

/**
 * Defaults describe the start: loading, LobbyPhase.LOADING, no room.
 */
data class GameState(
    val roomId: String = "",
    val room: GameRoom? = null,
    val isLoading: Boolean = true,
    val lobbyPhase: LobbyPhase = LobbyPhase.LOADING,
    val isUnityLaunched: Boolean = false,
    val isGameEnded: Boolean = false,
    val connectionQuality: ConnectionQuality = ConnectionQuality.UNKNOWN,
    val lobbyStatusMessage: String = "Connecting...",
    val lobbyEnteredAt: Long = 0,
) {
    /**
     * True only in LAUNCHING or LAUNCHED; LOADING and other phases give false.
     */
    val isRoomReady: Boolean
        get() = lobbyPhase == LobbyPhase.LAUNCHING || lobbyPhase == LobbyPhase.LAUNCHED
}
