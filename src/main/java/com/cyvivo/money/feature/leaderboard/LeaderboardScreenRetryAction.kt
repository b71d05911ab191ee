/*
 * Adapts the view model's refresh into a zero-argument retry callback.
 */
package com.cyvivo.money.feature.leaderboard

internal class LeaderboardScreenRetryAction(
    private val viewModel: LeaderboardViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.refresh()
    }
}
