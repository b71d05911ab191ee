/*
 * Wraps the view model's cancelMatchmaking call as a reusable no-argument callback.
 */
package com.cyvivo.money.feature.tournaments

internal class CancelMatchmakingAction(
    private val viewModel: TournamentDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelMatchmaking()
    }
}
