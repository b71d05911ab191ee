/*
 * Shows the tournament name as a bold, single-line large title, read from the shared detail state.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

internal class TournamentTitle(
    private val state: State<TournamentDetailState>
) {
    @Composable
    fun Content() {
        Text(
            text = state.value.tournament?.name ?: "Tournament",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
