package com.cyvivo.money.core.socket

/**
 * Represents the current connection state
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR
}
