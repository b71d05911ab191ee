/*
 * Draws the user's participation card for a tournament as a lazy list item, passing the user's
 * rank along with it.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyvivo.money.core.model.TournamentDetail

internal class UserParticipationItem(private val tournament: TournamentDetail) {
    @Composable
    fun LazyItemScope.Content() {
        // When userParticipation is null, nothing is drawn and the item stays empty.
        tournament.userParticipation?.let { participation ->
            UserParticipationCard(
                participation = participation,
                rank = tournament.userRank
            )
        }
    }
}
