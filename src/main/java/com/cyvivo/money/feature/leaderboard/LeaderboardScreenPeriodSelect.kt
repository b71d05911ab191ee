/*
 * Adapts a period choice into a call to the view model's selectPeriod, for use wherever a
 * (LeaderboardPeriod) -> Unit callback is expected.
 */
package com.cyvivo.money.feature.leaderboard

import com.cyvivo.money.core.model.LeaderboardPeriod

internal class LeaderboardScreenPeriodSelect(
    private val viewModel: LeaderboardViewModel
) : Function1<LeaderboardPeriod, Unit> {
    override fun invoke(period: LeaderboardPeriod) {
        viewModel.selectPeriod(period)
    }
}
