/*
 * Each navigation destination is a singleton subclass holding its route pattern. A pattern with
 * {placeholders} comes with an argument list and a builder that fills those placeholders in the
 * same order. A plain route is used as it is.
 */
package com.cyvivo.money.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument

/**
 * The app's navigation routes. A route with arguments builds its concrete form with `createRoute`
 * and declares their types in `arguments`; the screens read them under the same names.
 */
sealed class Screen(val route: String) {
    data object Login : Screen("login")
    data object Otp : Screen("otp/{phone}") {
        val arguments = listOf(navArgument("phone") { type = NavType.StringType })
        fun createRoute(phone: String) = "otp/$phone"
    }
    data object Onboarding : Screen("onboarding")
    data object StatePicker : Screen("state_picker")
    data object Home : Screen("home")
    data object Friends : Screen("friends")
    data object Wallet : Screen("wallet")
    data object History : Screen("history")
    data object Account : Screen("account")
    data object Rewards : Screen("rewards")
    data object SubscriptionPaywall : Screen("subscription_paywall")
    data object Dispute : Screen("dispute")
    data object Leaderboard : Screen("leaderboard")
    data object Tournaments : Screen("tournaments")
    data object TournamentHistory : Screen("tournament_history")
    data object TournamentDetails : Screen("tournament_details/{tournamentId}") {
        val arguments = listOf(navArgument("tournamentId") { type = NavType.StringType })
        fun createRoute(tournamentId: String) = "tournament_details/$tournamentId"
    }
    data object CashGames : Screen("cash_games/{mode}") {
        /**
         * The mode defaults to "2p" when none is given, but createRoute always writes a mode into
         * the path.
         */
        val arguments = listOf(navArgument("mode") { type = NavType.StringType; defaultValue = "2p" })
        fun createRoute(mode: String) = "cash_games/$mode"
    }
    /**
     * The two numbers are declared FloatType, so they are read back as Float and not Double.
     */
    data object MatchSearch : Screen("match_search/{entryFee}/{mode}/{platformFeePercent}") {
        val arguments = listOf(
            navArgument("entryFee") { type = NavType.FloatType },
            navArgument("mode") { type = NavType.StringType },
            navArgument("platformFeePercent") { type = NavType.FloatType },
        )
        /**
         * Callers pass Doubles, which are turned into Float text to match the FloatType arguments;
         * for example, stake 10.0, mode "2p" and fee 12.5 give "match_search/10.0/2p/12.5".
         */
        fun createRoute(stake: Double, mode: String, platformFeePercent: Double) =
            "match_search/${stake.toFloat()}/$mode/${platformFeePercent.toFloat()}"
    }
    data object Game : Screen("game/{roomId}") {
        val arguments = listOf(navArgument("roomId") { type = NavType.StringType })
        fun createRoute(roomId: String) = "game/$roomId"
    }
    data object LegalPage : Screen("legal/{slug}") {
        /**
         * The slug falls back to "terms" when none is given.
         */
        val arguments = listOf(navArgument("slug") { type = NavType.StringType; defaultValue = "terms" })
        fun createRoute(slug: String) = "legal/$slug"
    }
}
