/*
 * Adapts the view model's status selection into a callback that takes a tournament status.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentStatus

internal fun TournamentStatusChangeHandler(
    viewModel: TournamentsViewModel,
): (TournamentStatus) -> Unit = { status -> viewModel.selectStatus(status) }
