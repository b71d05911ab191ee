package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.cyvivo.money.core.ui.components.BannerNotification
import com.cyvivo.money.notification.NotificationViewModel
import timber.log.Timber

/**
 * The app's navigation host. A shimmer covers it until [NavigationViewModel] has read the login
 * state; the graph then starts on Home for a signed-in user and on Login otherwise, and goes once
 * to a route left pending in DataStore. The tab routes (Home, Friends, Wallet, History, Account)
 * show [CyviVoBottomNavigation] below them. When the session ends, it returns to Login.
 */
@Composable
fun CyviVoNavHost() {
    val navController = rememberNavController()
    val viewModel: NavigationViewModel = hiltViewModel()
    val isInitialized by viewModel.isInitialized.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState(initial = null)
    val pendingNavRoute by viewModel.pendingNavRoute.collectAsState()
    val updateAvailable = viewModel.updateAvailable.collectAsState()
    val downloadUrl = viewModel.downloadUrl.collectAsState()
    val userAvatarUrl by viewModel.userAvatarUrl.collectAsState()
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

    Box(Modifier.fillMaxSize()) {
        if (isInitialized && isLoggedIn != null) {
            val startDestination = remember { if (isLoggedIn == true) Screen.Home.route else Screen.Login.route }
            Column(Modifier.fillMaxSize()) {
                NavHost(
                    navController = navController,
                    startDestination = startDestination,
                    modifier = Modifier.weight(1f),
                    enterTransition = ForwardEnter,
                    exitTransition = ForwardExit,
                    popEnterTransition = BackEnter,
                    popExitTransition = BackExit,
                ) {
                    composable(Screen.Login.route) { PhoneLoginDestination(navController)(this, it) }
                    composable(Screen.Otp.route, Screen.Otp.arguments) { OtpDestination(navController)(this, it) }
                    composable(Screen.Onboarding.route) { OnboardingDestination(navController)(this, it) }
                    composable(Screen.StatePicker.route) { StatePickerRoute(navController)(this, it) }
                    composable(Screen.Home.route) { with(HomeRouteContent(updateAvailable, navController, viewModel, downloadUrl)) { invoke(it) } }
                    composable(Screen.CashGames.route, Screen.CashGames.arguments) { CashGamesDestination(navController)(this, it) }
                    composable(Screen.MatchSearch.route, Screen.MatchSearch.arguments, content = matchSearchDestination(viewModel, navController))
                    composable(Screen.Wallet.route) { with(WalletRouteContent(navController)) { invoke(it) } }
                    composable(Screen.SubscriptionPaywall.route) { SubscriptionPaywallDestination(navController)(this, it) }
                    composable(Screen.Dispute.route) { DisputeRoute(navController)(this, it) }
                    composable(Screen.LegalPage.route, Screen.LegalPage.arguments) { TermsPageDestination(navController)(this, it) }
                    composable(Screen.Friends.route, content = friendsContent)
                    composable(Screen.History.route, content = historyContent)
                    composable(Screen.Tournaments.route) { TournamentsRoute(navController)(this, it) }
                    composable(Screen.TournamentDetails.route, Screen.TournamentDetails.arguments) { TournamentDetailRoute(navController)(this, it) }
                    composable(Screen.TournamentHistory.route) { TournamentHistoryDestination(navController)(this, it) }
                    composable(Screen.Leaderboard.route) { LeaderboardRoute(navController)(this, it) }
                    composable(Screen.Game.route, Screen.Game.arguments, content = gameDestination(navController))
                    composable(Screen.Account.route) { with(AccountRouteContent(navController)) { invoke(it) } }
                    composable(Screen.Rewards.route) { with(RewardsRouteContent(navController)) { invoke(it) } }
                }
                // The tabs' bar shows on the tabs themselves, with a tab for each tab route in the graph.
                val tabs = bottomNavItems.filter { navController.graph.findNode(it.route) != null }
                if (tabs.any { it.route == currentRoute }) {
                    CyviVoBottomNavigation(currentRoute, userAvatarUrl, RouteNavigation(navController), tabs)
                }
            }
            LaunchedEffect(isLoggedIn) {
                // A session that ends (a refused token refresh, or logging out) returns to Login,
                // with the back stack cleared.
                if (isLoggedIn == false && navController.currentDestination?.route != Screen.Login.route) {
                    navController.navigate(Screen.Login.route, PopUpToRootOptions)
                }
            }
            LaunchedEffect(pendingNavRoute) {
                pendingNavRoute?.let {
                    navController.navigate(it)
                    viewModel.clearPendingNavRoute()
                }
            }
            // In-app banners over every screen; a banner's action is one of the app's routes or a link
            val notificationViewModel: NotificationViewModel = hiltViewModel()
            val notificationState by notificationViewModel.uiState.collectAsState()
            val uriHandler = LocalUriHandler.current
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
        }
        AnimatedVisibility(visible = !isInitialized, exit = fadeOut(), content = shimmerOverlayContent)
    }
}
