package com.cyvivo.money.navigation

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.feature.home.HomeScreen
import com.cyvivo.money.feature.home.HomeViewModel

internal class HomeRouteContent(
    private val updateAvailable: State<Boolean>,
    private val navController: NavHostController,
    private val viewModel: NavigationViewModel,
    private val downloadUrl: State<String>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Hilt scopes this ViewModel to the current back stack entry, so it survives recomposition
        // and is cleared only when Home leaves the stack.
        val model = hiltViewModel<HomeViewModel>()
        // The launcher is remembered across recompositions; AiGameLauncherCallback receives the result of
        // whatever activity it starts.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = AiGameLauncherCallback(model),
        )
        // Reading the value during composition subscribes this route, so HomeScreen recomposes
        // when the flag changes.
        val hasUpdate = updateAvailable.value
        // downloadUrl is passed as the State itself, so a URL change does not recompose Home.
        HomeScreen(
            bannerContent = NavigateToTournaments(navController),
            onStartGame = AiGameStartedHandler(
                scope = coroutineScope,
                viewModel = viewModel,
                context = context,
                aiGameLauncher = launcher,
            ),
            onCheckForUpdate = ResumeAiGameHandler(
                scope = coroutineScope,
                viewModel = viewModel,
                context = context,
            ),
            onNavigateToGameDetails = NavigateToCashGames(navController),
            onNavigateToWallet = WalletNavigation(navController),
            updateAvailable = hasUpdate,
            onDownloadUpdate = OpenDownloadPage(
                context = context,
                downloadUrlState = downloadUrl,
            ),
        )
    }
}
