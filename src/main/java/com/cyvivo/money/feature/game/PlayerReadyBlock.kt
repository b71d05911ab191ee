/*
 * Handles a player-ready socket payload by fetching the room again from the repository and
 * recomputing the lobby status message. It then stores the fresh room through PlayerReadyReducer
 * and asks the view model to schedule the launch once its conditions hold.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.common.Result
import org.json.JSONObject
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Handles player ready event from socket.
 */
internal class PlayerReadyBlock(
    private val data: JSONObject,
    private val model: GameViewModel
) : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) {
        // A missing playerId becomes an empty string, and it is only logged.
        val playerId = data.optString("playerId", "")
        Timber.d("Player ready: $playerId")

        val roomResult = model.gameRepository.getRoomDetails(model.roomId)
        // If the fetch fails, nothing changes, not even the status message.
        if (roomResult is Result.Success) {
            val gameRoom = roomResult.data
            val allReady = gameRoom.players.all { it.isReady }
            // An empty player list also counts as all ready, so the isFull check is what keeps an
            // empty room from showing the success message.
            val updatedStatusMessage = if (allReady && gameRoom.isFull) {
                "All players ready!"
            } else {
                syntax.state.lobbyStatusMessage
            }

            syntax.reduce(PlayerReadyReducer(room = gameRoom, statusMsg = updatedStatusMessage))

            // Launch once every player is ready and the room is full
            if (allReady && gameRoom.isFull &&
                syntax.state.lobbyPhase == LobbyPhase.LOBBY && !syntax.state.isUnityLaunched) {
                // The check reads the state after the reduce, so an already launched Unity or any
                // phase other than LOBBY stops scheduling.
                model.scheduleLaunchAfterLobby()
            }
        }
    }
}
