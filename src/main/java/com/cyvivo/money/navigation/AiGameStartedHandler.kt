/*
 * Turns a newly created AI game into a running game screen. It reads the session token and user id
 * from the navigation view model inside the given coroutine scope. It then serialises the room's
 * players to a JSON string, builds the AI game intent and starts it through the activity result
 * launcher, so the outcome reaches that launcher's registered callback. When either credential is
 * missing, it logs the problem and shows a session-expired toast instead of launching.
 */
package com.cyvivo.money.navigation

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.core.model.AIGameResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

internal class AiGameStartedHandler(
    private val scope: CoroutineScope,
    private val viewModel: NavigationViewModel,
    private val context: Context,
    private val aiGameLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : (com.cyvivo.money.core.model.AIGameResult) -> Unit {
    override fun invoke(aiGameResult: AIGameResult) {
        Timber.d("AI Game started: roomId=${aiGameResult.roomId}, players=${aiGameResult.room.players.size}")
        // The lookup and launch run inside the supplied scope, so cancelling that scope before
        // they run drops the launch.
        scope.launch {
            val token = viewModel.authToken
            val userId = viewModel.getUserId()
            // Both values are required; a null token or a null user id falls through to the error
            // branch and launches nothing.
            if (token != null && userId != null) {
                // Convert AI game players to JSON for the game activity
                val playersJson =
                    JSONArray().apply {
                        // Each player becomes one JSON object, written in the room's list order.
                        aiGameResult.room.players.forEach { player ->
                            put(
                                JSONObject().apply {
                                    put("userId", player.userId)
                                    put("displayName", player.displayName)
                                    put("avatar", player.avatar)
                                    put("playerIndex", player.playerIndex)
                                    put("color", player.color)
                                    put("isAI", player.isAI)
                                    // Pawns are wrapped in a JSONArray so they are written as a
                                    // nested array inside the player object.
                                    put("pawns", JSONArray(player.pawns))
                                },
                            )
                        }
                    }.toString()

                // Launch GameActivity via dedicated AI game intent
                val intent =
                    GameActivity.createAIGameIntent(
                        context = context,
                        roomId = aiGameResult.roomId,
                        gameId = aiGameResult.gameId,
                        authToken = token,
                        userId = userId,
                        wsUrl = context.getString(com.cyvivo.money.R.string.server_url).trimEnd('/'),
                        playersJson = playersJson,
                        playerCount = aiGameResult.room.players.size,
                        currentTurn = aiGameResult.room.currentTurn,
                    )
                // Trailing slashes are stripped from the server URL before it is passed as wsUrl,
                // so a value ending in two slashes loses both. The player count comes from the
                // same list that was serialised, so the two always agree.
                aiGameLauncher.launch(intent)
            } else {
                // Only the token's presence is logged, never its value; the user id is logged as
                // it is, which may be null.
                Timber.e("Cannot launch game: authToken=${if (token != null) "present" else "null"}, userId=$userId")
                Toast.makeText(context, "Session expired. Please login again.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
