package com.cyvivo.money.feature.tournaments

private class CancelMatchmakingAction(
    private val viewModel: TournamentDetailViewModel
) : () -> Unit {
    /**
     * Each call forwards straight to cancelMatchmaking on the held view model.
     */
    override fun invoke() = viewModel.cancelMatchmaking()
}
