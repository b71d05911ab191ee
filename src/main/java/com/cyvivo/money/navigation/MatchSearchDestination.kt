/*
 * Returns the composable content for the match search route, which shows MatchSearchScreen and
 * turns a found match into a launch of GameActivity. The match is launched in a coroutine from a
 * composition-bound scope. That coroutine reads the token and user id from the view model, builds
 * the activity intent, starts it, and then resets navigation to home. Cancelling simply pops this
 * entry.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.feature.matchsearch.MatchSearchScreen

import kotlinx.coroutines.launch

fun matchSearchDestination(
    viewModel: NavigationViewModel,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    return {
        val context = LocalContext.current
        // The scope is remembered per composition, so work launched from the callback is tied to
        // this screen's time in composition.
        val scope = rememberCoroutineScope()

        MatchSearchScreen(
            onMatchFound = { matchId, playerList, totalPlayers, currentTurn ->
                scope.launch {
                    val authToken = viewModel.authToken
                    val userId = viewModel.getUserId()

                    // The game is only started once the user is fully authenticated
                    if (authToken != null && userId != null) {
                        // The match id is passed as both room and game id. The socket URL comes
                        // from a string resource with every trailing slash stripped, so a value
                        // ending in two slashes loses both.
                        val intent = GameActivity.createIntent(
                            context = context,
                            roomId = matchId,
                            gameId = matchId,
                            authToken = authToken,
                            userId = userId,
                            wsUrl = context.getString(com.cyvivo.money.R.string.server_url).trimEnd('/'),
                            playersJson = playerList,
                            playerCount = totalPlayers,
                            currentTurn = currentTurn
                        )
                        context.startActivity(intent)
                        // Home is reset only after the activity is started, which removes this
                        // search screen from the back stack behind the game.
                        navController.navigate(Screen.Home.route) {
                            popUpTo(Screen.Home.route) { inclusive = true }
                        }
                    }
                }
            },
            onCancel = {
                navController.popBackStack()
            }
        )
    }
}
