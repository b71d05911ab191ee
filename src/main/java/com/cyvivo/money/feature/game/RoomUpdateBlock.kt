/*
 * Applies a room status pushed over the socket to the room already held in state. It triggers the
 * post-lobby launch when the room turns in progress while the user is still in the lobby.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.model.RoomStatus
import org.json.JSONObject
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Handles room update event from socket.
 */
internal class RoomUpdateBlock(
    private val data: JSONObject,
    private val model: GameViewModel
) : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) {
        val status = data.optString("status", "")
        Timber.d("Room update - status: $status")

        // Without a loaded room, the update is dropped, because there is no room to copy the
        // status onto.
        val gameRoom = syntax.state.room ?: return

        // Matching ignores case, and several server names map to one status; for example "active"
        // becomes IN_PROGRESS. An unknown or missing status keeps the current one.
        val roomStatus = when (status.uppercase()) {
            "READY" -> RoomStatus.READY
            "ACTIVE", "IN_PROGRESS" -> RoomStatus.IN_PROGRESS
            "COMPLETED", "ENDED" -> RoomStatus.COMPLETED
            "CANCELLED" -> RoomStatus.CANCELLED
            "WAITING" -> RoomStatus.WAITING
            else -> gameRoom.status
        }

        syntax.reduce {
            state.copy(
                room = gameRoom.copy(status = roomStatus)
            )
        }

        // If the room is in progress while we're still in the lobby, trigger launch
        if (roomStatus == RoomStatus.IN_PROGRESS &&
            !syntax.state.isUnityLaunched &&
            syntax.state.lobbyPhase == LobbyPhase.LOBBY) {
            // The reduce above does not touch isUnityLaunched or lobbyPhase, so these checks see
            // their values from before this event.
            model.scheduleLaunchAfterLobby()
        }
    }
}
