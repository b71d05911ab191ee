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
    /** Whether the room channel's socket is connected. */
    val isConnected: Boolean = false,
    val selfReady: Boolean = false,
    /** Seconds the lobby counts down before the game starts; null while not everyone is in. */
    val countdownSeconds: Int? = null,
) {
    /**
     * True only in LAUNCHING or LAUNCHED; LOADING and other phases give false.
     */
    val isRoomReady: Boolean
        get() = lobbyPhase == LobbyPhase.LAUNCHING || lobbyPhase == LobbyPhase.LAUNCHED
}
