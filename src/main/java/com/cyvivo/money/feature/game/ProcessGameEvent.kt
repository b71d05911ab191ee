/*
 * Routes a named game event to its handler inside one intent, accepting both the underscore and
 * colon spelling of each name. Join, ready, leave and room-update need a JSON payload and are
 * skipped without one. Start, end and error act on state and side effects directly.
 */
package com.cyvivo.money.feature.game

import org.json.JSONObject
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

internal fun GameViewModel.handleGameEvent(
    eventName: String,
    data: Any?,
) {
    intent {
        Timber.d("Game event: $eventName")
        try {
            // A malformed String makes the JSONObject constructor throw, which the catch below
            // logs, dropping the event; any other payload type gives null.
            val json = when (data) {
                is JSONObject -> data
                is String -> JSONObject(data)
                else -> null
            }
            // Event names not listed here fall through with no effect.
            when (eventName) {
                "player_joined", "player:joined" -> json?.let { handlePlayerJoined(it) }
                "player:ready", "player_ready" -> json?.let { handlePlayerReady(it) }
                "player_left", "player:left" -> json?.let { handlePlayerLeft(it) }
                "game_started", "game:started" -> {
                    Timber.d("Game started!")
                    // In LOBBY the launch goes through the lobby schedule. In LOADING it switches
                    // to LAUNCHING and posts LaunchGame only if a room is already stored. Other
                    // phases ignore the event.
                    if (state.lobbyPhase == LobbyPhase.LOBBY) {
                        scheduleLaunchAfterLobby()
                    } else if (state.lobbyPhase == LobbyPhase.LOADING) {
                        reduce { state.copy(lobbyPhase = LobbyPhase.LAUNCHING, statusMessage = "Starting game...") }
                        state.room?.let { room ->
                            postSideEffect(GameSideEffect.LaunchGame(roomId, room))
                        }
                    }
                }
                "game_ended", "game:ended" -> {
                    Timber.d("Game ended")
                    reduce { state.copy(isGameEnded = true) }
                    postSideEffect(GameSideEffect.GameEnded)
                }
                "room_update", "room:updated" -> json?.let { handleRoomUpdate(it) }
                "error" -> {
                    val msg = json?.optString("message") ?: "Unknown error"
                    Timber.e("Game error: $msg")
                    postSideEffect(GameSideEffect.ShowError(msg))
                }
                "room:joined" -> Timber.d("Joined room successfully")
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so one bad event leaves state as it was.
            Timber.e(e, "Error handling game event: $eventName")
        }
    }
}
