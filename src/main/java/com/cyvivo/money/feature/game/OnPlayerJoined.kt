/*
 * Handles a player-joined event payload by reloading the room from the repository, not from the
 * payload, and storing it with a status line. If the lookup fails, nothing changes. A full room
 * that is still in LOBBY, with Unity not yet launched, schedules the launch.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.common.Result
import org.json.JSONObject
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

internal fun GameViewModel.handlePlayerJoined(
    data: JSONObject,
) {
    intent {
        val playerId = data.optString("playerId", "")
        Timber.d("Player joined: ${data.optString("playerName", "Player")} ($playerId)")

        val result = gameRepository.getRoomDetails(roomId)
        if (result is Result.Success) {
            val room = result.data
            val statusMsg = if (room.isFull) "All players ready!"
                            else "Players: ${room.players.size}/${room.mode.playerCount}"
            reduce { state.copy(room = room, statusMessage = statusMsg) }

            // `state` here is read after the reduce, so it reflects the room just stored; in any
            // other phase a full room only updates the status.
            if (room.isFull && state.lobbyPhase == LobbyPhase.LOBBY && !state.isUnityLaunched) {
                scheduleLaunchAfterLobby()
            }
        }
    }
}
