/*
 * Wraps the view model's startMatchmaking call as a reusable no-argument callback.
 */
package com.cyvivo.money.feature.tournaments

internal class StartMatchmakingAction(
    private val viewModel: TournamentDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.startMatchmaking()
    }
}
