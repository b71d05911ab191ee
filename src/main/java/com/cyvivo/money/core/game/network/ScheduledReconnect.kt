package com.cyvivo.money.core.game.network

import kotlinx.coroutines.delay

/**
 * Suspends for [delayMs] then attempts reconnection via [GameWebSocket.doConnect].
 *
 * Checks that [GameWebSocket.isManuallyDisconnected] is false and [GameWebSocket.currentRoomId]
 * is non-null before invoking doConnect.
 *
 * @param delayMs Milliseconds to wait before attempting reconnect
 * @param socket  The GameWebSocket whose state drives the reconnect decision
 */
internal suspend fun scheduledReconnect(delayMs: Long, socket: GameWebSocket) {
    delay(delayMs)
    // Both conditions are read after the delay, so a manual disconnect or a cleared room during
    // the wait cancels the reconnect.
    if (!socket.isManuallyDisconnected.get()) {
        val roomId = socket.currentRoomId.get()
        if (roomId != null) {
            socket.doConnect(roomId)
        }
    }
}
