/*
 * Wraps the view model's joinTournament call as a reusable no-argument callback.
 */
package com.cyvivo.money.feature.tournaments

internal class JoinTournamentAction(
    private val viewModel: TournamentDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.joinTournament()
    }
}
