package com.cyvivo.money.core.socket.model

import org.json.JSONObject

sealed class SocketEvent {
    data object Connected : SocketEvent()
    data class Disconnected(val reason: String) : SocketEvent()
    data class Error(val message: String) : SocketEvent()
    /**
     * data is untyped and may be null; check its type before use.
     */
    data class GameEvent(val event: String, val data: Any?) : SocketEvent()
    /** A lost connection is being tried again ([attempt] from 1). */
    data class Reconnecting(val attempt: Int) : SocketEvent()
    /** Every reconnect attempt failed. */
    data object Failed : SocketEvent()
    /** A room channel push (`room_update`, `player_joined`, `player_left`, `player_ready`). */
    data class RoomEvent(val eventName: String, val data: JSONObject?) : SocketEvent()
    data class MatchEvent(val eventName: String, val data: JSONObject?) : SocketEvent()
    data object HateraidTriggered : SocketEvent()
    data object HateraidBlocked : SocketEvent()
    data object BlockEvent : SocketEvent()
    data object GameList : SocketEvent()
}
