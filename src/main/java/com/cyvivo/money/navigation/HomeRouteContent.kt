/*
 * Builds the Home destination by handing HomeScreen callback objects for navigation, for starting
 * and resuming an AI game, and for opening the download page. It also asks for confirmation before
 * Back leaves the app, and on Android 13+ it may show a notification-permission dialog. The update
 * flag and download URL arrive as State holders, not plain values. The AI game launcher sends its
 * result to a callback that holds the screen's HomeViewModel, while the game handlers get the
 * shared NavigationViewModel.
 */
package com.cyvivo.money.navigation

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.core.ui.components.ExitAppBottomSheet
import com.cyvivo.money.core.ui.components.NotificationPermissionDialog
import com.cyvivo.money.feature.home.HomeScreen
import com.cyvivo.money.feature.home.HomeViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * Keeping State objects instead of snapshot values lets each recomposition read the current update
 * flag and URL.
 */
internal class HomeRouteContent(
    private val updateAvailable: State<Boolean>,
    private val navController: NavHostController,
    private val viewModel: NavigationViewModel,
    private val downloadUrl: State<String>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        // Coroutines launched in this scope are cancelled when Home leaves composition, so pending
        // preference writes started here end with it.
        val coroutineScope = rememberCoroutineScope()
        // Inside a NavHost, hiltViewModel is scoped to this back stack entry, so the model
        // survives recomposition but not popping Home.
        val model = hiltViewModel<HomeViewModel>()
        // The launcher is remembered across recompositions; AiGameLauncherCallback receives the result of
        // whatever activity it starts.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = AiGameLauncherCallback(model),
        )
        // Reading .value during composition subscribes this block, so when updateAvailable flips,
        // Home recomposes with the new flag.
        val hasUpdate = updateAvailable.value
        HomeScreen(
            onNavigateToTournaments = NavigateToTournaments(navController),
            onStartGame = AiGameStartedHandler(
                scope = coroutineScope,
                viewModel = viewModel,
                context = context,
                aiGameLauncher = launcher,
            ),
            onResumeAIGame = ResumeAiGameHandler(
                scope = coroutineScope,
                viewModel = viewModel,
                context = context,
            ),
            onNavigateToCashGames = NavigateToCashGames(navController),
            onNavigateToWallet = WalletNavigation(navController),
            updateAvailable = hasUpdate,
            onDownloadUpdate = OpenDownloadPage(
                context = context,
                downloadUrlState = downloadUrl,
            ),
        )

        // Back on Home asks before leaving the app
        var showExitSheet by remember { mutableStateOf(false) }
        // While Home is composed, this handler takes the system Back press, so Home is never
        // popped and the sheet appears instead.
        BackHandler { showExitSheet = true }
        // The app is closed only when the context really is an Activity; the safe cast makes
        // confirmation do nothing otherwise.
        if (showExitSheet) {
            ExitAppBottomSheet(
                onDismiss = { showExitSheet = false },
                onConfirmExit = { (context as? Activity)?.finish() },
            )
        }

        // On Android 13+ the app asks once for the notification permission; the answer is kept as
        // the notifications setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        // remember makes the entry-point lookup run once per composition; the data store comes
        // from the application's Hilt component.
        val preferencesDataStore = remember {
            EntryPointAccessors.fromApplication(context.applicationContext, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()
        }
        // With initial false, the dialog cannot appear before the store emits true.
        val notificationsEnabled by preferencesDataStore.notificationsEnabled.collectAsState(initial = false)
        // The answered flag lives only in memory, so it resets if Home leaves composition and
        // comes back.
        var answered by remember { mutableStateOf(false) }
        // The grant result is saved as the setting, so a denial turns it off and the condition
        // below stays false from then on.
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            coroutineScope.launch { preferencesDataStore.setNotificationsEnabled(granted) }
        }
        // The permission is checked again on every recomposition, so granting it from system
        // settings hides the dialog.
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        // Example: setting true, permission missing, answered false shows the dialog. After either
        // button, answered is true and the dialog is gone at once.
        if (notificationsEnabled && !granted && !answered) {
            // Both buttons set answered before the asynchronous launch or write, so the dialog
            // cannot show again while the store still reads true.
            NotificationPermissionDialog(
                onAllow = {
                    answered = true
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                },
                onDismiss = {
                    answered = true
                    coroutineScope.launch { preferencesDataStore.setNotificationsEnabled(false) }
                },
            )
        }
    }
}
