package com.cyvivo.money.navigation

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.core.ui.components.BannerNotification
import com.cyvivo.money.core.ui.components.ExitAppBottomSheet
import com.cyvivo.money.core.ui.components.NotificationPermissionDialog
import com.cyvivo.money.notification.NotificationViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * What the app shows over its screens: the in-app banners (on every screen; a banner's action is
 * one of the app's routes or a link), the exit sheet (back on Home) and, signed in on Android 13+,
 * the one request for the notification permission, whose answer is kept as the notifications
 * setting.
 */
@Composable
internal fun BoxScope.AppOverlays(navController: NavHostController, isLoggedIn: Boolean) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val notificationViewModel: NotificationViewModel = hiltViewModel()
    val notificationState by notificationViewModel.uiState.collectAsState()
    LaunchedEffect(isLoggedIn) { notificationViewModel.loadNotifications() }
    LaunchedEffect(notificationViewModel) {
        notificationViewModel.bannerActions.collect { actionUrl ->
            runCatching { navController.navigate(actionUrl) }
                .recoverCatching { uriHandler.openUri(actionUrl) }
                .onFailure { Timber.w(it, "Banner action %s opens nothing", actionUrl) }
        }
    }
    BannerNotification(
        banner = notificationState.currentBanner,
        visible = notificationState.showBanner,
        onDismiss = BannerDismissAction(notificationViewModel),
        onAction = BannerActionHandler(notificationViewModel),
        modifier = Modifier.align(Alignment.TopCenter),
    )

    val currentEntry by navController.currentBackStackEntryAsState()
    var showExitSheet by remember { mutableStateOf(false) }
    BackHandler(enabled = currentEntry?.destination?.route == Screen.Home.route) { showExitSheet = true }
    if (showExitSheet) {
        ExitAppBottomSheet(
            onDismiss = { showExitSheet = false },
            onConfirmExit = { (context as? Activity)?.finish() },
        )
    }

    if (!isLoggedIn || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val preferencesDataStore = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()
    }
    val notificationsEnabled by preferencesDataStore.notificationsEnabled.collectAsState(initial = false)
    var answered by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        scope.launch { preferencesDataStore.setNotificationsEnabled(granted) }
    }
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
        PackageManager.PERMISSION_GRANTED
    if (notificationsEnabled && !granted && !answered) {
        NotificationPermissionDialog(
            onAllow = {
                answered = true
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            },
            onDismiss = {
                answered = true
                scope.launch { preferencesDataStore.setNotificationsEnabled(false) }
            },
        )
    }
}
