/*
 * Click callback bound to one history entry: invoking it passes that entry's tournamentId to the
 * navigation callback.
 */
package com.cyvivo.money.feature.tournaments

import com.cyvivo.money.core.model.TournamentHistoryEntry

internal class OpenTournamentAction(
    private val onNavigateToTournament: (String) -> Unit,
    private val entry: TournamentHistoryEntry,
) : () -> Unit {
    override fun invoke() {
        onNavigateToTournament(entry.tournamentId)
    }
}
