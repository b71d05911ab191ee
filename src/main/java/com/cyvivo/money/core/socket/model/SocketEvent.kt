package com.cyvivo.money.core.socket.model

sealed class SocketEvent {
    data object Connected : SocketEvent()
    data class Disconnected(val reason: String) : SocketEvent()
    data class Error(val message: String) : SocketEvent()
    /**
     * data is untyped and may be null; check its type before use.
     */
    data class GameEvent(val event: String, val data: Any?) : SocketEvent()
}
