/*
 * Wraps the view model's join call as a callback taking a tournament id.
 */
package com.cyvivo.money.feature.tournaments

internal fun TournamentJoinHandler(
    viewModel: TournamentsViewModel,
): (String) -> Unit = { id -> viewModel.joinTournament(id) }
