/*
 * Renders a game room's lobby from the view model's state and carries out the side effects the
 * view model posts. One collector for the screen's lifetime handles those effects: LaunchGame
 * packs the room into an intent for GameActivity, then tells the view model the game was launched.
 * The two navigation effects go to the two separate callbacks, and ShowError stores a message in
 * local state. The body shows one of three branches. While loading, it shows a spinner and the
 * status line. With no room, it shows the error with Retry and Back. Otherwise it shows the
 * players, status, countdown, connection warning and leave button.
 */
package com.cyvivo.money.feature.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.core.socket.ConnectionQuality
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

/**
 * The room lobby: the room's players, the status line of players joining, leaving and getting
 * ready, the countdown, and the launch of [GameActivity] once [GameViewModel] posts LaunchGame.
 * A room that fails to load shows the error with Retry.
 */
@Composable
fun GameScreen(
    onNavigateBack: () -> Unit,
    onPopBackStack: () -> Unit,
    viewModel: GameViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Local to the screen rather than part of the view model state. It is read only in the no-room
    // branch, so a ShowError that arrives while a room is shown stays hidden until the room is
    // gone.
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so the collector starts once when the screen enters composition and is not
    // restarted by recomposition. It is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.container.sideEffectFlow.collect { sideEffect ->
            when (sideEffect) {
                is GameSideEffect.LaunchGame -> {
                    // The room's players, count and turn go with the intent, as a matched cash game's do.
                    val room = sideEffect.room
                    // Each player becomes an object with userId, displayName and avatar. The array
                    // is passed to the intent as a string, so two players give a two-element JSON
                    // array text.
                    val players = JSONArray(room.players.map { player ->
                        JSONObject().put("userId", player.id).put("displayName", player.name).put("avatar", player.avatar)
                    })
                    // A null currentTurn, or one that is not a whole number such as "p2", falls
                    // back to turn 0.
                    context.startActivity(
                        GameActivity.createIntent(
                            context, sideEffect.roomId, room.id, viewModel.getAuthToken(),
                            viewModel.getUserId(), viewModel.getWebSocketUrl(),
                            players.toString(), room.mode.playerCount, room.currentTurn?.toIntOrNull() ?: 0,
                        )
                    )
                    // startActivity only queues the launch, so this runs before GameActivity is
                    // actually on screen.
                    viewModel.markUnityLaunched()
                }
                GameSideEffect.GameEnded -> onNavigateBack()
                GameSideEffect.NavigateBack -> onPopBackStack()
                is GameSideEffect.ShowError -> error = sideEffect.message
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
    ) {
        Text("Game Lobby", style = MaterialTheme.typography.headlineSmall)
        val room = state.room
        when {
            // Checked first, so a room left over from an earlier load is hidden while a new load
            // runs.
            state.isLoading -> {
                CircularProgressIndicator()
                Text(state.lobbyStatusMessage)
            }
            // The fallback text shows when no ShowError message arrived before the room failed to
            // load.
            room == null -> {
                Text(error ?: "Failed to join game room", color = MaterialTheme.colorScheme.error)
                // Clears the stored message first, so a retry that fails without a new ShowError
                // shows the fallback rather than the old text.
                Button(onClick = { error = null; viewModel.retry() }) { Text("Retry") }
                TextButton(onClick = onPopBackStack) { Text("Back") }
            }
            else -> {
                room.players.forEach { Text(it.name) }
                Text(state.lobbyStatusMessage, style = MaterialTheme.typography.titleMedium)
                // A null countdownSeconds shows no countdown at all. The lobbyStatus reducer keeps
                // the value only while all players are ready.
                state.countdownSeconds?.let { seconds ->
                    var left by remember(seconds) { mutableIntStateOf(seconds) }
                    LaunchedEffect(seconds) {
                        while (left > 0) {
                            delay(1000)
                            left--
                        }
                    }
                    Text("Game starts in $left")
                }
                // The warning needs both a lost connection and POOR quality; a disconnect with any
                // other quality shows nothing here.
                if (!state.isConnected && state.connectionQuality == ConnectionQuality.POOR) {
                    Text("Connection lost. Reconnecting...", color = MaterialTheme.colorScheme.error)
                }
                // Once gameLaunched sets the phase to LAUNCHED, the leave button disappears.
                if (state.lobbyPhase == LobbyPhase.LOBBY) {
                    Button(onClick = viewModel::leaveRoom) { Text("Leave room") }
                }
            }
        }
    }
}
