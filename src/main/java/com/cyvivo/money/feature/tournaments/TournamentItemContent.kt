package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvivo.money.core.model.Tournament

/**
 * One isJoining flag applies to every card.
 */
internal fun TournamentItemContent(
    items: List<Tournament>,
    onTournamentClick: (String) -> Unit,
    onJoin: (String) -> Unit,
    isJoining: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val tournament = items[index]
    TournamentCard(
        tournament = tournament,
        onClick = { onTournamentClick(tournament.id) },
        onJoinClick = { onJoin(tournament.id) },
        isJoining = isJoining
    )
}
