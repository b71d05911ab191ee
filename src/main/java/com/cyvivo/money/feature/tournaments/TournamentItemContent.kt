package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvivo.money.core.model.Tournament

/**
 * Every item must be a Tournament or the cast throws. One isJoining flag applies to every card.
 */
internal fun TournamentItemContent(
    items: List<Any?>,
    onTournamentClick: (String) -> Unit,
    onJoin: (String) -> Unit,
    isJoining: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val tournament = items[index] as Tournament
    TournamentCard(
        tournament = tournament,
        onClick = { onTournamentClick(tournament.id) },
        onJoinClick = { onJoin(tournament.id) },
        isJoining = isJoining
    )
}
