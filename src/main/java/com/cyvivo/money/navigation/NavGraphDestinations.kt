/*
 * Builds the app's navigation graph: a function object that the host applies to a NavGraphBuilder,
 * registering one composable destination per Screen route and wiring each screen's callbacks to
 * NavHostController calls. Data moves between screens only through route strings built by
 * Screen.createRoute helpers and through the two State holders read on the Home destination.
 * Sign-in paths reset the back stack with inclusive popUpTo, while most other exits push a route
 * or pop one entry.
 */
package com.cyvivo.money.navigation

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Registers every destination of the [CyviVoNavHost] graph.
 */
internal class NavGraphDestinations(
    private val navController: NavHostController,
    private val updateAvailableState: State<Boolean>,
    private val viewModel: NavigationViewModel,
    private val downloadUrlState: State<String?>
) : (NavGraphBuilder) -> Unit {
    /**
     * Called once with the graph builder; registration order does not change routing, since each
     * destination is matched by its route pattern.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable(route = Screen.Login.route) {
            // All three sign-in exits lead to Home and remove Login from the stack, so Back from
            // Home cannot return to the sign-in form.
            LoginRoute(
                onNavigateToOtp = { phone ->
                    navController.navigate(Screen.Otp.createRoute(phone))
                },
                onNavigateToAgeGate = {
                    navController.navigate(Screen.Home.route) {
                        // inclusive = true pops Login itself as well as anything pushed above it.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                },
                onNavigateToGuestLobby = {
                    navController.navigate(Screen.Home.route) {
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                }
            )
        }

        // Arguments are declared here so the Otp route's placeholders, filled by
        // Screen.Otp.createRoute(phone), are parsed into the entry's arguments.
        builder.composable(
            route = Screen.Otp.route,
            arguments = Screen.Otp.arguments
        ) {
            // Both exits clear up to and including Login, which also drops this Otp entry because
            // it sits above Login.
            OtpRoute(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToLobby = {
                    navController.navigate(Screen.Home.route) {
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                },
                onNavigateToOnboarding = {
                    navController.navigate(Screen.Onboarding.route) {
                        // Onboarding is reached with Login and Otp removed, so Back from
                        // Onboarding does not return to the code entry.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                }
            )
        }

        builder.composable(route = Screen.Onboarding.route) {
            OnboardingRoute(
                onNavigateToLobby = {
                    navController.navigate(Screen.Home.route) {
                        // Popping Onboarding inclusively leaves Home with no onboarding entry
                        // beneath it.
                        popUpTo(Screen.Onboarding.route) { inclusive = true }
                    }
                }
            )
        }

        builder.composable(route = Screen.Home.route) {
            // The two State values are read inside this lambda, so Compose recomposes Home when an
            // update flag or URL changes. The update click opens the URL with an ACTION_VIEW
            // intent and then hides the prompt through the view model. Room navigation strips
            // spaces from the game name, for example "Tic Tac Toe" becomes "TicTacToe", before
            // building the Game route. The bracket shortcut passes an empty string as the second
            // TournamentDetails argument.
            HomeScreenRoute(
                updateAvailable = updateAvailableState.value,
                downloadUrl = downloadUrlState.value,
                onUpdateClick = { url ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    navController.context.startActivity(intent)
                    viewModel.dismissUpdate()
                },
                onDismissUpdate = { viewModel.dismissUpdate() },
                onNavigateToMatchSearch = { stake, account ->
                    navController.navigate(Screen.MatchSearch.createRoute(stake, account))
                },
                onNavigateToRooms = { game ->
                    navController.navigate(Screen.Game.createRoute(game.replace(" ", "")))
                },
                onNavigateToHistory = {
                    navController.navigate(Screen.History.route)
                },
                onNavigateToWallet = {
                    navController.navigate(Screen.Wallet.route)
                },
                onNavigateToProfile = {
                    navController.navigate(Screen.Account.route)
                },
                onNavigateToFriends = {
                    navController.navigate(Screen.Friends.route)
                },
                onNavigateToSettings = {
                    navController.navigate(Screen.Account.route)
                },
                onNavigateToRewards = {
                    navController.navigate(Screen.Rewards.route)
                },
                onNavigateToDashboards = {
                    navController.navigate(Screen.Dashboards.route)
                },
                onNavigateToLeaderboard = {
                    navController.navigate(Screen.TournamentHistory.route)
                },
                onNavigateToTournaments = {
                    navController.navigate(Screen.Tournaments.route)
                },
                onNavigateToBracket = { tournamentId ->
                    navController.navigate(
                        Screen.TournamentDetails.createRoute(tournamentId, "")
                    )
                },
                onNavigateToLogin = {
                    navController.navigate(Screen.Login.route)
                },
                onNavigateToSubscription = {
                    navController.navigate(Screen.SubscriptionPaywall.route)
                }
            )
        }

        // A destination with no callbacks, so leaving it relies on the system Back action.
        builder.composable(route = Screen.Friends.route) {
            FriendsScreenRoute()
        }

        // Deposit and "deposits" both open the same Deposit route, and transactions open History.
        builder.composable(route = Screen.Wallet.route) {
            WalletScreenRoute(
                onNavigateToDeposit = { navController.navigate(Screen.Deposit.route) },
                onNavigateToWithdraw = { navController.navigate(Screen.Withdraw.route) },
                onNavigateToDeposits = { navController.navigate(Screen.Deposit.route) },
                onNavigateToTransactions = { navController.navigate(Screen.History.route) },
                onNavigateBack = { navController.popBackStack() },
                onNavigateToLobby = {
                    navController.navigate(Screen.Home.route) {
                        // launchSingleTop reuses Home only when Home is already the top entry;
                        // from Wallet a new Home entry is pushed above it.
                        launchSingleTop = true
                    }
                }
            )
        }

        // No callbacks; the user returns with the system Back action.
        builder.composable(route = Screen.History.route) {
            TransactionHistoryRoute()
        }

        // The login exit pushes Login without clearing the stack, so earlier entries remain
        // beneath it.
        builder.composable(route = Screen.Account.route) {
            AccountScreenRoute(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToWallet = { navController.navigate(Screen.Wallet.route) },
                onNavigateToTransactionHistory = { navController.navigate(Screen.History.route) },
                onNavigateToDashboard = { navController.navigate(Screen.Dashboards.route) },
                onNavigateToLogin = { navController.navigate(Screen.Login.route) }
            )
        }

        // Only the back action is wired for this destination.
        builder.composable(route = Screen.Rewards.route) {
            RewardsScreen(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Route arguments come from Screen.MatchSearch.createRoute(stake, account), which is built
        // on Home and on TournamentHistory.
        builder.composable(
            route = Screen.MatchSearch.route,
            arguments = Screen.MatchSearch.arguments
        ) {
            // The upgrade path pushes the paywall, and a successful subscription there pops back
            // to this search.
            MatchSearchRoute(
                onNavigateBack = { navController.popBackStack() },
                onUpgradeSubscription = {
                    navController.navigate(Screen.SubscriptionPaywall.route)
                }
            )
        }

        // Game is reached from Home with a space-free game name and from TournamentDetails with a
        // match id, both through the same createRoute.
        builder.composable(
            route = Screen.Game.route,
            arguments = Screen.Game.arguments
        ) {
            // Results are pushed on top of Game, so Back from Results returns to the game screen.
            GameScreenRoute(
                onNavigateBack = { navController.popBackStack() },
                onViewResults = { sessionId ->
                    navController.navigate(Screen.Results.createRoute(sessionId))
                }
            )
        }

        // Declares arguments from Screen.CashGames, although no callback in this graph navigates
        // to this route.
        builder.composable(
            route = Screen.CashGames.route,
            arguments = Screen.CashGames.arguments
        ) {
            CashGamesRoute(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Reached from Wallet and from the paywall.
        builder.composable(route = Screen.Deposit.route) {
            DepositScreenRoute(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToLobby = {
                    navController.navigate(Screen.Home.route) {
                        // Same single-top rule as the Wallet lobby exit.
                        launchSingleTop = true
                    }
                }
            )
        }

        // Only the back action is wired for this destination.
        builder.composable(route = Screen.Withdraw.route) {
            WithdrawScreenRoute(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Subscription Paywall Screen
        builder.composable(route = Screen.SubscriptionPaywall.route) {
            // Success and back both pop one entry, returning to whichever screen opened the
            // paywall, such as MatchSearch or Home.
            SubscriptionPaywallScreenRoute(
                onNavigateBack = { navController.popBackStack() },
                onSubscribeSuccess = { navController.popBackStack() },
                onNavigateToLogin = { navController.navigate(Screen.Login.route) },
                onNavigateToDeposit = { navController.navigate(Screen.Deposit.route) }
            )
        }

        // Legal Page Screen
        builder.composable(
            route = Screen.LegalPage.route,
            arguments = Screen.LegalPage.arguments
        ) {
            // Route arguments come from Screen.LegalPage.arguments; the screen is given only a
            // back action.
            LegalPageScreenRoute(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Dispute Screen
        builder.composable(route = Screen.Dispute.route) {
            // Success pops like back does, and transactions pushes History on top.
            DisputeScreenRoute(
                onBackClick = { navController.popBackStack() },
                onSubmitSuccess = { navController.popBackStack() },
                onNavigateToTransactions = { navController.navigate(Screen.History.route) }
            )
        }

        // US State Picker Screen
        builder.composable(route = Screen.StatePicker.route) {
            // Choosing the lobby removes the picker entry, so Back from Home skips it.
            StatePickerScreen(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToLobby = {
                    navController.navigate(Screen.Home.route) {
                        // inclusive = true also pops the picker itself, not only entries above it.
                        popUpTo(Screen.StatePicker.route) { inclusive = true }
                    }
                }
            )
        }

        // Leaderboard Screen
        builder.composable(route = Screen.Leaderboard.route) {
            // Home's leaderboard callback opens TournamentHistory, not this route.
            LeaderboardRoute(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Tournaments Screen
        builder.composable(route = Screen.Tournaments.route) {
            // Details are opened with an empty second argument, the same as Home's bracket
            // shortcut.
            TournamentsRoute(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToDetails = { tournamentId ->
                    navController.navigate(
                        Screen.TournamentDetails.createRoute(tournamentId, "")
                    )
                }
            )
        }

        // Tournament Details / Bracket View
        builder.composable(
            route = Screen.TournamentDetails.route,
            arguments = Screen.TournamentDetails.arguments
        ) {
            // Only the match id is used to build the Game route; the opponent value is not passed
            // along.
            TournamentDetailsRoute(
                onNavigateBack = { navController.popBackStack() },
                onPlayMatch = { matchId, opponent ->
                    navController.navigate(Screen.Game.createRoute(matchId))
                }
            )
        }

        // Tournament History Screen
        builder.composable(route = Screen.TournamentHistory.route) {
            // Opens MatchSearch with the same stake and account pair that Home uses.
            TournamentHistoryRoute(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToMatchSearch = { stake, account ->
                    navController.navigate(Screen.MatchSearch.createRoute(stake, account))
                }
            )
        }

    }
}
