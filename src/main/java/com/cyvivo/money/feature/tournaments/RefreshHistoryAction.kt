/*
 * Callback that asks the view model to load the history again.
 */
package com.cyvivo.money.feature.tournaments

internal class RefreshHistoryAction(
    private val viewModel: TournamentHistoryViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadHistory()
    }
}
