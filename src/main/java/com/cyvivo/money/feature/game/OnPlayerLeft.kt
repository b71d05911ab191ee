/*
 * Handles a player-left event by cancelling any pending lobby timer, reloading the room, and
 * storing it with a fresh player count. A launch in progress falls back to LOBBY once the room is
 * no longer full; otherwise the phase stays as it was.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.common.Result
import org.json.JSONObject
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

internal fun GameViewModel.handlePlayerLeft(
    data: JSONObject,
) {
    intent {
        val playerId = data.optString("playerId", "")
        Timber.d("Player left: $playerId")
        // The timer is cancelled before the fetch, so it stops even when the room lookup fails.
        lobbyTimerJob?.cancel()

        val result = gameRepository.getRoomDetails(roomId)
        if (result is Result.Success) {
            val room = result.data
            reduce {
                state.copy(
                    room = room,
                    lobbyPhase = if (state.lobbyPhase == LobbyPhase.LAUNCHING && !room.isFull) LobbyPhase.LOBBY else state.lobbyPhase,
                    statusMessage = "Players: ${room.players.size}/${room.mode.playerCount}",
                )
            }
        }
    }
}
