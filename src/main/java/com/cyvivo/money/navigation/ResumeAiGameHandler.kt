/*
 * Reopens a saved AI game. It reads the session token and user id from the navigation view model
 * inside the given scope, then starts the game activity with a resume intent built from the saved
 * room and game ids. Unlike the new-game path, it uses plain startActivity, so no result comes
 * back here, and no player list is passed. A missing credential shows the session-expired toast
 * instead.
 */
package com.cyvivo.money.navigation

import android.content.Context
import android.widget.Toast
import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.core.game.save.SavedGameInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ResumeAiGameHandler(
    private val scope: CoroutineScope,
    private val viewModel: NavigationViewModel,
    private val context: Context,
) : (SavedGameInfo) -> Unit {
    override fun invoke(savedGame: SavedGameInfo) {
        Timber.d("Resuming AI game: roomId=${savedGame.roomId}")
        scope.launch {
            val token = viewModel.authToken
            val userId = viewModel.getUserId()
            if (token != null && userId != null) {
                val intent =
                    GameActivity.createResumeIntent(
                        context = context,
                        roomId = savedGame.roomId,
                        gameId = savedGame.gameId,
                        authToken = token,
                        userId = userId,
                        wsUrl = context.getString(com.cyvivo.money.R.string.server_url).trimEnd('/'),
                    )
                // The server URL has its trailing slashes trimmed before it goes into the intent.
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "Session expired. Please login again.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
