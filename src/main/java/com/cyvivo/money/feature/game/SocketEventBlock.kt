/*
 * Dispatches each socket event for the game screen. A connection rejoins the current room and game
 * events go to the view model; disconnects and errors are only logged and change no state.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.socket.model.SocketEvent
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import timber.log.Timber

/**
 * Handles socket events for the game screen.
 */
internal class SocketEventBlock(
    private val event: SocketEvent,
    private val model: GameViewModel
) : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) {
        when (event) {
            is SocketEvent.Connected -> {
                Timber.d("Socket connected in game")
                // An empty roomId means there is no room to join. Because the join runs on every
                // Connected event, the room is joined again after each reconnect.
                if (model.roomId.isNotEmpty()) {
                    model.socketManager.joinRoom(model.roomId)
                }
            }

            is SocketEvent.Disconnected -> {
                Timber.w("Socket disconnected: ${event.reason}")
            }

            is SocketEvent.GameEvent -> {
                model.handleGameEvent(event.event, event.data)
            }

            is SocketEvent.Error -> {
                Timber.w("Socket.IO error (non-critical): ${event.message}")
            }
        }
    }
}
